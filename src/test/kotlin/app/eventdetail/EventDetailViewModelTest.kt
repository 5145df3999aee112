package app.eventdetail

import app.flags.FeatureFlags
import app.guestlist.eventdetail.EventDetailView
import app.guestlist.items.GuestListItem
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.classes.Success
import guest.repository.EventRepository
import guestlist.GuestScreenSupport
import guestlist.events.GuestListEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.absent
import support.idleUntil

/** An event's detail, through the event detail view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class EventDetailViewModelTest {

    // The app's flags are not in the guest modules; an absent one answers true for every flag.
    private val support = GuestScreenSupport(module { single<FeatureFlags> { absent<FeatureFlags>() } })

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theDetailCountsTheEventsGuestsAndTheAttendanceTabSortsThemByAnswer() {
        val eventId = support.eventId()
        support.addGuest("Lia Mora", eventId)
        support.addGuest("Tom Vidal", eventId, age = 1)
        val detail = support.koin.get<EventDetailView> { parametersOf(eventId) }
        val loaded = mutableListOf<GuestListEvent.EventDetailLoaded>()
        detail.viewState.observeForever { state ->
            ((state as? ViewState.Content<*>)?.value as? GuestListEvent.EventDetailLoaded)?.let { loaded += it }
        }

        detail.getDetail()
        idleUntil { loaded.isNotEmpty() }
        val header = loaded.last().header
        assertEquals(listOf(2, 1, 0), listOf(header.guestCount, header.attendingGuestCount, header.declinedGuestCount))

        detail.setViewType(EventDetailViewType.ATTENDANCE)
        idleUntil { loaded.size > 1 }
        val sections = loaded.last().groupList.associate { section ->
            (section.group as GuestStatus).status to section.subItems.filterIsInstance<GuestListItem>().map { it.guest!!.fullName }
        }
        assertEquals(mapOf(Guest.Status.PENDING to listOf("Lia Mora"), Guest.Status.ATTENDING to listOf("Tom Vidal"),
            Guest.Status.DECLINED to emptyList<String>()), sections)
    }

    @Test
    fun theMenuAndSeatingTabsFollowTheEventsSettings() {
        @Suppress("UNCHECKED_CAST")
        val eventId = (support.koin.get<EventRepository>().createEvent("Dinner", true, false).blockingGet() as Success<Int>).value
        val detail = support.koin.get<EventDetailView> { parametersOf(eventId) }

        detail.reload()
        idleUntil { detail.items.value!!.isNotEmpty() }
        assertEquals(EventDetailViewType.values().toList() - EventDetailViewType.SEATING_CHART, detail.items.value)
    }
}
