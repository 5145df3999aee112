/*
 * Wraps an EventDetailHeader as the event summary row. Its data and optional click callback go
 * straight to EventSummaryHolder on bind.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.EventSummaryHolder
import app.ui.binding.EventSummaryBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

class EventDetailHeaderItem(
    private val data: EventDetailHeader,
    private val onClick: (() -> Unit)?,
) : AbstractFlexibleItem<EventSummaryHolder>() {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: EventSummaryHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        holder.bind(data, onClick)
    }

    /**
     * EventSummaryBinding must fit EventSummaryHolder.layoutId, the layout this view comes
     * from.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): EventSummaryHolder = EventSummaryHolder(
        EventSummaryBinding.bind(view),
        adapter,
    )

    override fun getLayoutRes(): Int = EventSummaryHolder.layoutId

    /**
     * data compares by its own equals, and onClick compares by reference.
     */
    override fun equals(other: Any?): Boolean =
        other is EventDetailHeaderItem && data == other.data && onClick == other.onClick

    /**
     * A null onClick hashes to 0 through Kotlin's nullable hashCode. For example, with onClick
     * null the result is just data.hashCode().
     */
    override fun hashCode(): Int = data.hashCode() + onClick.hashCode()
}
