/*
 * Fills a RecyclerView with DressItem rows, each shown in an ImageViewHolder inflated from
 * MenuItemBinding, and reports a tap as that item's url through onItemClick.
 */
package homescreen.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import list.section.ImageViewHolder
import dressitems.DressItem
import ui.home.binding.MenuItemBinding

internal class MenuAdapter(
    private val items: MutableList<DressItem> = mutableListOf()
) : RecyclerView.Adapter<ImageViewHolder>() {

    lateinit var layoutInflater: LayoutInflater
    /**
     * This is read when the tap happens, so it can be set after binding. While it is null, taps do
     * nothing.
     */
    var onItemClick: ((String) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The lambda captures this item rather than the position, so a tap reports the url bound
        // here.
        holder.setOnTapAction {
            onItemClick?.invoke(item.url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // The inflater is created lazily from the first parent's context
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return ImageViewHolder(
            MenuItemBinding.inflate(layoutInflater, parent, false)
        )
    }

    /**
     * This sends no change notification, so a list on screen redraws only when the caller notifies
     * the adapter.
     */
    fun replaceItems(items: List<DressItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
