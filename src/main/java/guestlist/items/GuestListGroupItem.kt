/*
 * Shows a guest group as an expandable header row in a FlexibleAdapter list, with its guest rows
 * as sub-items. The constructor points each sub-item's header at this group. Binding shows the
 * group with a count of its guest rows, and sticky is passed on to the view holder.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.GuestGroupViewHolder
import app.ui.binding.GuestGroupBinding
import app.guestlist.items.GuestListItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.UUID
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

class GuestListGroupItem(
        val group: GuestListGroup?,
        val guestItems: List<AbstractSectionableItem<*, GuestListGroupItem>>?,
        private val sticky: Boolean
) : AbstractExpandableHeaderItem<GuestGroupViewHolder, AbstractSectionableItem<*, GuestListGroupItem>>() {

    private val uuid = UUID.randomUUID()

    /**
     * Sub-items get this item as their header before they are registered, and group rows cannot be
     * swiped.
     */
    init {
        //Update header reference
        guestItems?.forEach { it.header = this }
        setSubItems(guestItems)
        isSwipeable = false
    }
    
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: GuestGroupViewHolder, position: Int, payloads: MutableList<Any>) {
        (adapter.getItem(position)?.let { it as? GuestListGroupItem })?.let { gItem ->
            val group = gItem.group
            // A null list counts as 0; two guest rows and one other sub-item give 2.
            val contactsCount = guestItems?.count { it is GuestListItem } ?: 0// Only guest rows are counted
            holder.bindGroup(group,contactsCount, this)
        }

    }

    override fun getLayoutRes(): Int {
        return GuestGroupViewHolder.viewType
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): GuestGroupViewHolder {
        return GuestGroupViewHolder(GuestGroupBinding.bind(view) , adapter, sticky)
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }
    
    /**
     * Two groups match by id when both have one, e.g. ids 5 and 5 match even with different
     * guests. If either id is null, they match when the sub-item lists and sticky are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is GuestListGroupItem) {
            return group?.id?.let {
                val otherId = other.group?.id
                if(otherId != null)
                    it == otherId
                else
                    guestItems == other.guestItems && sticky == other.sticky
            } ?: (guestItems == other.guestItems && sticky == other.sticky) }
        return false
    }

    /**
     * A group whose guest list is non-null but empty never reports itself expanded; a null list
     * follows the stored state.
     */
    override fun isExpanded(): Boolean {
        return super.isExpanded() && (guestItems == null || guestItems.isNotEmpty())
    }
}
