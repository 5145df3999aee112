package guestlist.invitation

import app.result.Value
import app.rsvp.invitations.RsvpOnlineInvitationsView
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.GuestScreenSupport
import java.io.File
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.OnlineInvitationState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** Filling in an online invitation and keeping it as a template, then updating it, through the editor's view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class InvitationViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aFilledInInvitationWithACoverIsSavedAsATemplate() {
        val eventId = support.eventId()
        val editor = support.koin.get<RsvpOnlineInvitationsView>()
        val states = mutableListOf<Any?>()
        editor.viewState.observeForever { states += (it as? ViewState.Content<*>)?.value ?: it }
        fun <T> awaitState(type: Class<T>): T { idleUntil { type.isInstance(states.lastOrNull()) }; return type.cast(states.last()) }

        editor.hideLoading()
        awaitState(OnlineInvitationState.InvitationLoaded::class.java)
        editor.removeInvitation(eventId)
        assertEquals(eventId, awaitState(OnlineInvitationState.EventSelected::class.java).event.id)
        editor.showFile(File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        awaitState(OnlineInvitationState.CoverUploaded::class.java)
        listOf(Value.IdValue("Our big day"), Value.LabelValue("Ana"), Value.NameValue("Ben"), Value.TextValue("Join us in June"),
            Value.VendorInfo2("Old Mill", null), Value.LongValue(1_790_000_000L)).forEach { editor.setStatus(it, false) }

        editor.showEmptyState()

        assertEquals("Our big day", awaitState(OnlineInvitationState.TemplateSaved::class.java).name)
        val saved = support.server.store().table("invitationTemplates").all().single { it["userId"].asInt == support.user.id }
        assertEquals(listOf("Our big day", "Join us in June", "Ana", "Ben", "Old Mill"),
            listOf("title", "message", "userName", "partnerName", "location").map { saved[it].asString })
        assertEquals(eventId, saved["eventId"].asInt)
        assertEquals(listOf(saved["id"].asInt), editor.invitationTemplates.map { it.id })

        // The next save of the form updates the template it kept.
        editor.setStatus(Value.IdValue("Our wedding day"), false)
        editor.showEmptyState()
        val template = { support.server.store().table("invitationTemplates").all().single { it["userId"].asInt == support.user.id } }
        idleUntil { template()["title"].asString == "Our wedding day" }
        assertEquals(saved["id"].asInt, template()["id"].asInt)
    }
}
