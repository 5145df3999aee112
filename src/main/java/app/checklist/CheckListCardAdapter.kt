/*
 * Shows up to three checklist items and turns a tap on an item's check control into either an
 * update or a login request. For a logged user, a tap first takes a semaphore permit without
 * waiting and only then passes the item to onItemClick through the holder's runCheckAction; that
 * permit stays taken until release() is called. For a user who is not logged, both actions pass
 * the item's url to onLoginClick. addItem keeps item ids unique, and replaceItems goes through it.
 */
package app.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checklist.ui.bindItem
import checklist3.ChecklistItemEntity
import databinding.ChecklistChildBinding
import java.util.concurrent.Semaphore
import checklistitem.ChecklistItemViewHolder

data class CheckListCardAdapter(
    var isUserLogged: Boolean,
    // A permit is taken before an item update starts; release() gives it back.
    private val updateSemaphore: Semaphore,
    private val items: MutableList<ChecklistItemEntity> = mutableListOf(),
) : RecyclerView.Adapter<ChecklistItemViewHolder>() {
    private lateinit var layoutInflater: LayoutInflater

    var onItemClick: ((ChecklistItemEntity) -> Unit)? = null
    var onLoginClick: ((String) -> Unit)? = null

    // At most three items are shown.
    override fun getItemCount(): Int = minOf(items.size, 3)

    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    override fun onBindViewHolder(holder: ChecklistItemViewHolder, position: Int) {
        val checkListItem = items[position]
        holder.bindItem(
            checkListItem,
            checkAction = {
                if (isUserLogged) checkListItem.takeIf { updateSemaphore.tryAcquire() }?.let {
                    // This runs only when tryAcquire() returned true. Once every permit is taken,
                    // further taps do nothing until release() returns one.
                    holder.runCheckAction {
                        onItemClick?.invoke(it)
                    }
                } else onLoginClick?.invoke(checkListItem.url)
            },
            action = {
                onLoginClick?.invoke(checkListItem.url)
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistItemViewHolder {
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val binding = ChecklistChildBinding.inflate(layoutInflater, parent, false)
        return ChecklistItemViewHolder(binding)
    }

    // Items whose id is already in the list are skipped.
    fun addItem(item: ChecklistItemEntity) {
        if (items.isEmpty()) {
            items.add(item)
        } else {
            // find returns a matching item if one exists, so the add on the right of the elvis
            // runs only when no item has this id.
            items.find { it.id == item.id } ?: items.add(item)
        }
    }

    /**
     * Duplicates in the input are dropped: for example, ids [1, 2, 1] leave [1, 2].
     */
    fun replaceItems(items: List<ChecklistItemEntity>) {
        this.items.clear()
        items.forEach { addItem(it) }
    }

    fun removeItemById(id: Int) {
        // If no item has this id, the index is -1 and the method returns without changing the
        // list.
        items.removeAt(items.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: return)
    }

    fun release() {
        updateSemaphore.release()
    }
}
