/*
 * Shows at most three checklist items from an id-deduplicated list, and sends each tap either to
 * completion or to opening the item's url, depending on login state. setItems replaces the whole
 * list, while removeById drops a single row. A logged-in tap must take a permit from the shared
 * semaphore before the completion animation runs and itemClickListener fires. release() gives a
 * permit back, and taps are dropped while no permit is free.
 */
package app.offers.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistTaskViewHolder
import checklist3.ChecklistItemEntity
import java.util.concurrent.Semaphore
import ui.home.binding.CheckItemBinding

class OffersAdapter(
    private val isUserLogged: LiveData<Boolean>,
    private val updateSemaphore: Semaphore,
    private val items: MutableList<ChecklistItemEntity> = kotlin.collections.mutableListOf()
) : RecyclerView.Adapter<ChecklistTaskViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    var itemClickListener: ((ChecklistItemEntity) -> Unit)? = null
    var titleClickListener: ((String) -> Unit)? = null
    val userLogged get() = isUserLogged
    /**
     * Clears the list, then re-adds each item through addUnique, so only the first item per id is
     * kept: ids [1,2,1,3] become [1,2,3].
     */
    fun setItems(items: List<ChecklistItemEntity>) {
        this.items.clear()
        items.forEach { addUnique(it) }
        notifyDataSetChanged()
    }

    /**
     * The isEmpty branch adds the item just as the none check would on an empty list; either way,
     * an item whose id is already stored is skipped.
     */
    private fun addUnique(item: ChecklistItemEntity) {
        if (items.isEmpty()) {
            items.add(item)
        } else if (items.none { it.id == item.id }) {
            items.add(item)
        }
    }

    /**
     * Caps the display at three rows: with five stored items, only positions 0 to 2 are shown and
     * the rest stay in the list.
     */
    override fun getItemCount(): Int {
        val size = items.size
        return Math.min(size, 3)
    }

    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    /**
     * Does nothing when no item has the id; otherwise removes the first match and notifies only
     * that position.
     */
    fun removeById(id: Int) {
        items.indexOfFirst { it.id == id }
            .takeIf { it >= 0 }
            ?.let {
                items.removeAt(it)
                notifyItemRemoved(it)
            }
    }

    override fun onBindViewHolder(holder: ChecklistTaskViewHolder, position: Int) {
        val currentItem = items[position]
        holder.bind(
            item = currentItem,
            onClick = {
                if (userLogged.value == true) {
                    // tryAcquire does not block, so with no free permit the tap produces neither
                    // animation nor callback.
                    if (updateSemaphore.tryAcquire()) {
                        // The click callback runs only after the animation finishes, and the
                        // permit stays taken until release() is called.
                        holder.animateCompletion {
                            itemClickListener?.invoke(currentItem)
                        }
                    }
                } else {
                    // Logged-out taps, with a value of false or null, open the url instead of
                    // completing the item.
                    titleClickListener?.invoke(currentItem.url)
                }
            },
            onTitleClick = {
                titleClickListener?.invoke(currentItem.url)
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistTaskViewHolder {
        // The inflater is made once from the first parent's context and reused for later view
        // holders.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = CheckItemBinding.inflate(layoutInflater, parent, false)
        return ChecklistTaskViewHolder(binding)
    }

    fun release() {
        updateSemaphore.release()
    }
}
