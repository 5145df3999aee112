/*
 * Shows ListItems as title rows. setItems and clear replace the backing list and redraw all rows.
 * Each bind sets the row's title, sends taps to onClickListener with the item's id and applies the
 * shared title as accessibility info.
 */
package list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import list.databinding.ItemTitleBinding
import list.model.ListItem

/**
 * The list passed to the constructor is the one cleared and refilled, so a caller that keeps a
 * reference to it sees every change.
 */
class TitleListAdapter(
    private val items: MutableList<ListItem> = mutableListOf()
) : BaseListAdapter() {
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount() = items.size

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun <T : ListItem> setItems(newItemList: List<T>) {
        items.clear()
        items.addAll(newItemList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is TitleViewHolder -> {
                holder.bindTitle(item)

                with(holder.itemView) {
                    // The listener is read when the tap happens, so one set after binding still
                    // applies; a null listener makes taps do nothing.
                    setSafeOnClickListener { onClickListener?.invoke(item.id) }
                    title?.let { changeAccessibilityInfo(it) }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding = ItemTitleBinding.inflate(layoutInflater, parent, false)
        return TitleViewHolder(binding)
    }

    private fun TitleViewHolder.bindTitle(item: ListItem) {
        setTitle(item.title)
    }
}
