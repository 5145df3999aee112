package guestlist.holders

import app.ui.binding.GuestRowBinding
import com.bravatec.android.lib.android.extensions.visibleOrGone
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import guestlist.adapter.GuestListAdapter
import net.wellavik.planner.multi.guestlist.presentation.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/** One guest's row: a box to pick the guest, the guest's full name and, where the list shows it, the guest's answer. */
class GuestViewHolder(private val binding: GuestRowBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(binding.root, adapter) {

    fun bind(guest: Guest?, isRelated: Boolean, isFirstItem: Boolean, showAttendance: Boolean) {
        with(binding) {
            name.text = guest?.fullName.orEmpty()
            // A companion is indented under the guest it came with; only the first row of a
            // section draws the divider above it.
            name.setPaddingRelative(if (isRelated) indent else 0, 0, 0, 0)
            divider.visibleOrGone(isFirstItem)
            val statusText = when (guest?.status) {
                Guest.Status.ATTENDING -> R.string.guest_status_attending
                Guest.Status.DECLINED -> R.string.guest_status_declined
                Guest.Status.PENDING -> R.string.guest_status_pending
                else -> null
            }
            status.text = statusText?.let { root.context.getString(it) }.orEmpty()
            status.visibleOrGone(showAttendance && statusText != null)
            // The box picks the guest; the row opens the guest's form, or picks the guest in select mode.
            val guestAdapter = mAdapter as? GuestListAdapter
            check.isChecked = guest?.isSelected == true
            check.setOnClickListener { guest?.let { guestAdapter?.selectGuest(it, check.isChecked) } }
            root.setOnClickListener {
                if (guestAdapter?.selectMode == true) check.performClick() else guest?.let { guestAdapter?.notifyGuestMoved(it) }
            }
        }
    }

    private val indent: Int get() = binding.root.resources.getDimensionPixelSize(R.dimen.guest_row_related_indent)

    companion object {
        val layoutRes: Int = R.layout.guest_row
    }
}
