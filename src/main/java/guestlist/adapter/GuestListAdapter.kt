/*
 * Shows guest groups and guests through FlexibleAdapter and passes guest selection, group clicks,
 * guest moves and data updates out through optional callback properties. Setup runs when the
 * adapter is attached to a RecyclerView, not in the constructor. Start-up expansion and click
 * handling therefore take effect only from attachment on. Clicking a group row animates it and
 * fires updateListener, which also fires after every adapter update.
 */
package guestlist.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.eventdetail.holders.GuestGroupViewHolder

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import guestlist.items.GuestListGroupItem

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

class GuestListAdapter(
    items: List<IFlexible<*>>? = null,
    private val isSticky: Boolean
) : FlexibleAdapter<IFlexible<*>>(items) {

    var selectMode: Boolean = false
    var expanded: Boolean = true

    var guestSelectedListener: ((Guest, Boolean) -> Unit)? = null
    var groupClickListener: ((GuestListGroup, Int) -> Unit)? = null
    var guestMoveListener: ((from: Int?, to: Int) -> Unit)? = null
    var positionListener: ((Int) -> Unit)? = null
    var updateListener: (() -> Unit)? = null

    /**
     * Turns off dragging, swiping and permanent deletion, keeps other groups open when one
     * expands, and applies the sticky choice given at construction.
     */
    private fun initAdapter() {
        isAutoCollapseOnExpand = false
        isLongPressDragEnabled = false
        isHandleDragEnabled = false
        setStickyHeaders(isSticky)
        setAutoScrollOnExpand(true)

        // Disable swipe actions
        isSwipeEnabled = false

        // Disable permanent deletion of removed items
        isPermanentDelete = false

        // Expand all the items at start up
        expandItemsAtStartUp()

        addListener(OnItemClickListener { view, position ->
            return@OnItemClickListener onItemClick(view, position)
        })
    }

    /**
     * Always returns false. Rows whose holder is not a GuestGroupViewHolder, or is not currently
     * laid out, are left as they are.
     */
    private fun onItemClick(view: View, position: Int) : Boolean {
        (recyclerView.findViewHolderForAdapterPosition(position) as? GuestGroupViewHolder)?.let {
            it.animateIfHasChildren()
            updateListener?.invoke()
        }

        return false
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        updateListener?.invoke()
    }

    fun notifyGuestMoved(guest: Guest) {
        // Reports the guest's parentId as the source and the guest's own id as the target.
        guestMoveListener?.invoke(guest.parentId, guest.id)
    }

    fun selectGuest(guest: Guest, selected: Boolean) {
        // The flag is set on the guest before the listener sees it.
        guest.isSelected = selected
        guestSelectedListener?.invoke(guest, selected)
    }

    fun notifyGroupClicked(guestListGroup: GuestListGroup, selected: Int) {
        groupClickListener?.invoke(guestListGroup, selected)
    }

    fun updateItems(items: List<IFlexible<*>>?, notifyDataSetChanged: Boolean) {
        updateDataSet(items, notifyDataSetChanged)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        initAdapter()
    }

    fun findFirstGroupPosition(): Int {
        // Gives -1 when no group item is among the current items.
        return currentItems.indexOfFirst { it is GuestListGroupItem }
    }
}
