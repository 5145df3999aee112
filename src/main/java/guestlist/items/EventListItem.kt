/*
 * Shows a row of guest events. The holder is given the LiveData itself, not a snapshot list,
 * together with an optional item click callback.
 */
package guestlist.items

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.GuestEventsHolder
import app.ui.binding.GuestEventsBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeltaNix

class EventListItem(
    private val eventList: LiveData<List<WeltaNix>>?,
    private val onItemClick: ((Int?) -> Unit)?,
) : AbstractFlexibleItem<GuestEventsHolder>() {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: GuestEventsHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // The LiveData and callback may both be null; they are passed on as they are.
        holder.bind(eventList, onItemClick)
    }

    /**
     * GuestEventsBinding must fit GuestEventsHolder.layoutId, the layout this view comes from.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): GuestEventsHolder = GuestEventsHolder(
        GuestEventsBinding.bind(view),
        adapter,
    )

    override fun getLayoutRes(): Int = GuestEventsHolder.layoutId

    /**
     * eventList compares through LiveData's own equals; onItemClick compares by reference, so a new
     * lambda makes the item differ.
     */
    override fun equals(other: Any?): Boolean =
        other is EventListItem && eventList == other.eventList && onItemClick == other.onItemClick

    /**
     * Each null field adds 0 to the hash, so an item built with both fields null hashes to 0. When
     * the list held inside the LiveData changes, neither the hash nor the equality changes.
     */
    override fun hashCode(): Int = eventList.hashCode() + onItemClick.hashCode()
}
