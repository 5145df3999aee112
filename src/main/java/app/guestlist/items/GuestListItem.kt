package app.guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GuestRowBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import guestlist.holders.GuestViewHolder
import guestlist.items.GuestListGroupItem
import java.util.UUID
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * Row for one guest. A null guest is allowed and is compared by group and display flags instead.
 */
class GuestListItem(
    val guest: Guest?,
    val groupId: Int,
    var isRelated: Boolean = false,
    var isFirstItem: Boolean = false,
    val showAttendance: Boolean = true,
    val canEdit: Boolean = true,
) : AbstractSectionableItem<GuestViewHolder, GuestListGroupItem>(null) {

    /**
     * Random per instance.
     */
    private val uuid = UUID.randomUUID()

    /** The section (group, table, menu, list or answer) the row is shown under, null until a section holds it. */
    val group: GuestListGroupItem? get() = header

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: GuestViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Binds only when the adapter's item at this position is a GuestListItem. The values bound
        // come from this instance, not from the fetched item.
        val item = adapter.getItem(position) as? GuestListItem
        item?.let {
            holder.bind(guest, isRelated, isFirstItem, showAttendance)
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): GuestViewHolder {
        return GuestViewHolder(GuestRowBinding.bind(view), adapter)
    }

    override fun getLayoutRes() = GuestViewHolder.layoutRes

    override fun equals(other: Any?): Boolean {
        return if (other is GuestListItem) {
            val thisGuest = this.guest
            val otherGuest = other.guest
            when {
                // Two rows with guests are equal when their ids match, whatever their group or
                // flags.
                thisGuest != null && otherGuest != null -> { // Compare by guest id
                    thisGuest.id == otherGuest.id
                }
                else -> { // Otherwise compare group and display flags
                    this.groupId == other.groupId && this.isRelated == other.isRelated &&
                        this.isFirstItem == other.isFirstItem && this.showAttendance == other.showAttendance
                }
            }
        } else {
            false
        }
    }

    /**
     * Comes from the guest id, or from the group and display flags when there is no guest.
     */
    override fun hashCode(): Int {
        return guest?.id?.hashCode()
            ?: listOf(groupId, isRelated, isFirstItem, showAttendance).hashCode()
    }
}
