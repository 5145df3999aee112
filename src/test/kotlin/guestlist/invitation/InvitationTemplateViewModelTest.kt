package guestlist.invitation

import app.state3.UiState
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.GuestScreenSupport
import invitation.viewmodel.InvitationTemplateViewModel
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** Sending an online invitation through the invitation template view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class InvitationTemplateViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    private fun guestWithEmail(eventId: Int, name: String): Int {
        support.addGuest("$name Mora", eventId)
        val row = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == name }
        row.addProperty("email", "${name.lowercase()}@nuptials.example")
        return row["id"].asInt
    }

    @Test
    fun theInvitationIsSavedAsATemplateAndSentToThePickedGuestsOnly() {
        val eventId = support.eventId()
        val lia = guestWithEmail(eventId, "Lia")
        val tom = guestWithEmail(eventId, "Tom")
        val input = SendInvitationInput("Our wedding", "Join us in June", null, "Ana", "Ben", eventId, 1_790_000_000L, "Old Mill")
        val invitations = support.koin.get<InvitationTemplateViewModel> { parametersOf(null, input) }
        val states = mutableListOf<ViewState>()
        invitations.viewState.observeForever { states += it }
        idleUntil { support.server.store().table("invitationTemplates").all().any { it["userId"].asInt == support.user.id } }

        invitations.sendInvitations(listOf(lia))
        idleUntil { (states.lastOrNull() as? ViewState.Content<*>)?.value == UiState.Idle }

        assertEquals(UiState.Idle, (states.last() as ViewState.Content<*>).value)
        val sent = support.server.store().table("guestMessages").all().single { it["userId"].asInt == support.user.id }
        assertEquals("Our wedding", sent["title"].asString)
        assertEquals(listOf(lia), sent["guestIds"].asJsonArray.map { it.asInt })
        val template = support.server.store().table("invitationTemplates").all().single { it["userId"].asInt == support.user.id }
        assertEquals("Join us in June", template["message"].asString)
        val invited = support.server.store().table("guests").all().filter { it["id"].asInt in listOf(lia, tom) }
            .associate { it["id"].asInt to (it["events"].asJsonObject[eventId.toString()].asJsonObject["invited"]?.asBoolean ?: false) }
        assertEquals(mapOf(lia to true, tom to false), invited)
    }
}
