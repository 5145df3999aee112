package guestlist

import com.bravatec.android.lib.base.classes.ViewState
import guestlist.state.GuestListState
import guestlist2.GuestListViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** The guests picked in the guest selector get the RSVP status chosen for the event, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GuestTablesViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePickedGuestsTakeTheChosenStatusInTheEvent() {
        val eventId = support.eventId()
        for (name in listOf("Lia Mora", "Teo Vidal")) {
            support.addGuest(name, eventId)
        }
        val rows = support.server.store().table("guests").all().filter { it["userId"].asInt == support.user.id && it["name"].asString != "Alex" }
        val selector = support.koin.get<GuestListViewModel> { parametersOf(eventId) }
        rows.forEach { selector.addGuest(Guest(it["id"].asInt, it["name"].asString, "", Guest.Status.PENDING, null, null, null, null, null, null, false)) }

        selector.showTableDetails(Guest.Status.ATTENDING.value)
        idleUntil { selector.viewState.value is ViewState.Content<*> }

        assertEquals(GuestListState.Idle, (selector.viewState.value as ViewState.Content<*>).value)
        val statuses = support.server.store().table("guests").all().filter { row -> rows.any { it["id"].asInt == row["id"].asInt } }
            .map { it["events"].asJsonObject["$eventId"].asJsonObject["status"].asInt }
        assertEquals(listOf(1, 1), statuses)
    }
}
