/*
 * View holder for the event detail tab bar: bind sets the selection callback and accessibility
 * prefix, then observes the tab list LiveData and rebuilds the filter bar items on each emission.
 * Items are keyed by enum ordinal, and the selection callback turns that back into an
 * EventDetailViewType. The holder keeps the LiveData and observer it registered so the next bind
 * can detach them first.
 */
package app.eventdetail.holders

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import app.ui.binding.FilterBarBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import app.guestlist.res.LayoutRes
import app.guestlist.res.StringRes

class EventDetailTabBarHolder(private val binding: FilterBarBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(binding.root, adapter) {

    private var observedTabList: LiveData<List<EventDetailViewType>>? = null
    private var tabListObserver: Observer<List<EventDetailViewType>>? = null

    fun bind(
        tabList: LiveData<List<EventDetailViewType>>,
        selectedTab: LiveData<EventDetailViewType>,
        onItemSelected: (EventDetailViewType) -> Unit
    ) {
        with(binding.filterBarView) {
            // Item ids are ordinals, so tapping the item built from the entry with ordinal 2
            // yields values()[2], the same entry.
            this.onItemSelected = { onItemSelected(EventDetailViewType.values()[it.id]) }
            itemAccessibilityPrefix = resources.getString(StringRes.filterBarAccessibilityPrefix)

            // Without a LifecycleOwner context the tab list is never observed and the bar keeps its previous
            // items.
            val lifecycleOwner = itemView.context as? LifecycleOwner

            // Detaches the previous bind's observer so that a recycled holder is not also fed by
            // the earlier list.
            tabListObserver?.let { observedTabList?.removeObserver(it) }
            observedTabList = null
            tabListObserver = null

            if (lifecycleOwner != null) {
                val observer = Observer<List<EventDetailViewType>> { list ->
                    val items = list.map {
                        // The selected flag comes from selectedTab's value when the list emits;
                        // selectedTab itself is not observed here.
                        GPFilterBarItem(
                            it.ordinal,
                            itemView.context.getString(it.stringResId),
                            selectedTab.value == it
                        )
                    }
                    replace(items)
                }
                observedTabList = tabList
                tabListObserver = observer
                tabList.observe(lifecycleOwner, observer)
            }
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.eventDetailTabBarItem
    }
}
