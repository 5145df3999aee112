package guestlist.rsvp

import app.guestlist.email.RsvpGuestEmailViewModel
import app.guestlist.viewmodel.GuestListViewModel
import bif.form.EmailFormResult
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.GuestScreenSupport
import guestlist.state2.SealedState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Json
import support.idleUntil

/** Guests picked for an RSVP request: an e-mail added to a guest without one makes the guest pickable, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class RsvpGuestPickingTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aGuestGivenAnEmailCanBePickedForTheRequest() {
        val eventId = support.eventId()
        for ((name, email) in listOf("Lia" to "lia@mail.example", "Teo" to "")) {
            support.server.store().table("guests").insert(Json.obj("userId", support.user.id, "name", name, "surname", "Mora",
                "email", email, "phone", "", "age", 0, "awaitingApproval", false, "events", Json.obj("$eventId", Json.obj("status", 0))), "id")
        }
        val guests = support.koin.get<GuestListViewModel> { parametersOf(eventId) }
        guests.loadGuests()
        idleUntil { (guests.viewState.value as? ViewState.Content<*>)?.value == SealedState.EmptyState }
        val teo = guests.guests.filterIsInstance<RSVPGuest>().single { it.name == "Teo" }
        assertEquals("", teo.email)

        val emails = support.koin.get<RsvpGuestEmailViewModel>()
        emails.saveEntity(teo.id, "teo@mail.example")
        idleUntil { (emails.viewState.value?.content as? ViewState.Content<*>)?.value is EmailFormResult.Saved }
        guests.loadGuests()
        idleUntil { guests.guests.filterIsInstance<RSVPGuest>().any { it.name == "Teo" && it.email.isNotEmpty() } }
        guests.filterGuests("mora")
        guests.filteredGuests.filterIsInstance<RSVPGuest>().forEach { it.isSelected = it.email.isNotEmpty() }

        assertEquals(listOf("Lia Mora", "Teo Mora"), guests.selectedGuests.map { it.fullName() }.sorted())
    }
}
