/*
 * Shows section items in a single row type and reports the id of a tapped item through a settable
 * callback. Items are replaced in place through setItems.
 */
package app.guestlist.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.sections.model.SectionItem
import guestlist.home.views.GuestListItemHolder
import ui.home.binding.GuestListItemBinding

class SectionAdapter(
        private val items: MutableList<SectionItem> = mutableListOf()
) : RecyclerView.Adapter<GuestListItemHolder>() {

    lateinit var layoutInflater: LayoutInflater

    /**
     * Read at tap time, so it can be set or changed after rows are bound.
     */
    var onItemClick: ((String) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: GuestListItemHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The item's id is captured when the row is bound.
        holder.setOnTapCallback {
            onItemClick?.invoke(item.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestListItemHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return GuestListItemHolder(GuestListItemBinding.inflate(layoutInflater, parent, false))
    }

    /**
     * This replaces the items without notifying observers, so callers must call a notify method
     * afterwards.
     */
    fun setItems(items: List<SectionItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
