/*
 * Renders the event detail tab bar. The holder gets the tab list, the selected tab and a selection
 * callback, all as live sources rather than current values.
 */
package guestlist.items

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.EventDetailTabBarHolder
import app.ui.binding.FilterBarBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

class TabsItem(
    private val tabList: LiveData<List<EventDetailViewType>>,
    private val selectedTab: LiveData<EventDetailViewType>,
    private val onItemSelected: (EventDetailViewType) -> Unit,
) : AbstractFlexibleItem<EventDetailTabBarHolder>() {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: EventDetailTabBarHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // The holder, not this item, decides how the LiveData values are observed.
        holder.bind(tabList, selectedTab, onItemSelected)
    }

    /**
     * The tab bar holder binds FilterBarBinding, which must fit EventDetailTabBarHolder.layoutId.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): EventDetailTabBarHolder = EventDetailTabBarHolder(
        FilterBarBinding.bind(view),
        adapter,
    )

    override fun getLayoutRes(): Int = EventDetailTabBarHolder.layoutId

    /**
     * All three fields must match: the two LiveData objects and the callback instance.
     */
    override fun equals(other: Any?): Boolean =
        other is TabsItem &&
            tabList == other.tabList &&
            selectedTab == other.selectedTab &&
            onItemSelected == other.onItemSelected

    /**
     * The Int sum may overflow and wrap, which does not matter for a hash. Equal items still give
     * equal values.
     */
    override fun hashCode(): Int = tabList.hashCode() + selectedTab.hashCode() + onItemSelected.hashCode()
}
