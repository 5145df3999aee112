package app.eventdetail

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.eventdetail.holders.EventDetailTabBarHolder
import app.ui.binding.FilterBarBinding
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventDetailTabBarTest {

    @Test
    fun showsTheEventTabsAndSwitchesToTheTappedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val binding = FilterBarBinding.inflate(LayoutInflater.from(activity), null, false)
        val tabs = listOf(EventDetailViewType.GROUPS, EventDetailViewType.ATTENDANCE, EventDetailViewType.LISTS)
        val selected = mutableListOf<EventDetailViewType>()

        EventDetailTabBarHolder(binding, FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>(null))
            .bind(MutableLiveData(tabs), MutableLiveData(EventDetailViewType.GROUPS)) { selected += it }

        assertEquals(tabs.size, binding.filterBarView.adapter!!.itemCount)
        binding.filterBarView.onItemSelected!!(GPFilterBarItem(EventDetailViewType.LISTS.ordinal, "Lists"))
        assertEquals(listOf(EventDetailViewType.LISTS), selected)
    }
}
