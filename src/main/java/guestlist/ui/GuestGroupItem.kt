/*
 * Expandable list header for a group of guests whose child rows are GuestItem entries; binding
 * sets the row's end margin and shows a localized label when the group id is -1.
 */
package guestlist.ui

import android.view.View
import android.view.ViewGroup
import expandable.ExpandableItem
import flexible.headers.GroupHeaderItem
import guestlist.R

class GuestGroupItem(
    val groupId: Int? = null,
    private val data: GroupHeaderItem,
    var items: List<GuestItem> = emptyList()
) : ExpandableItem<GuestItem>(data, items) {
    /**
     * Copied from items on first access only, so later reassignments of items are not seen here;
     * edits to the children go through this list.
     */
    val lazyItems by lazy { this.items.toMutableList() }
    override fun bind(itemView: View?, position: Int) {
        val margin =
            itemView?.layoutParams as? ViewGroup.MarginLayoutParams
        if (margin != null) {
            itemView?.context?.let { margin.marginEnd = it.resources.getDimensionPixelSize(R.dimen.marginEnd) }
        }
        if (groupId == -1 && itemView != null) {
            itemView.context?.getString(R.string.ungroupedLabel)?.let { data.title = it }
        }
        super.bind(itemView, position)
    }

    /**
     * Replaces the shown children with the contents of lazyItems; call it after changing
     * lazyItems.
     */
    fun refreshSubItems() {
        subItems.clear()
        subItems.addAll(lazyItems)
    }
}
