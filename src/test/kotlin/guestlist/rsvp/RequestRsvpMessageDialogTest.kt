package guestlist.rsvp

import android.os.Looper
import app.checkcard.accessibility.RequestRsvpMessageDialogFragment
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import guestlist.GuestScreenSupport
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import java.time.Duration

/** Asking guests to RSVP by message through the request dialog, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class RequestRsvpMessageDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theTypedMessageGoesToTheGuestWithTheRsvpLinkAndTheDialogCloses() {
        support.addGuest("Lia Mora", support.eventId())
        val lia = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == "Lia" }
        lia.addProperty("email", "lia@nuptials.example")
        var closed = false

        val dialog = support.show(RequestRsvpMessageDialogFragment.create(listOf(lia["id"].asInt)) { closed = true })
        val message = support.view<GPEditText>(dialog, "messageText")
        idleUntil { message.getText().isNotEmpty() }
        message.setText("Please tell us by June if you can come")
        // Taps closer than a second apart are dropped by the screen's click listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        support.view<CheckCardView>(dialog, "requestRsvp").performClick()
        idleUntil { !support.view<CheckCardView>(dialog, "weddingWebsite").cardChecked }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        support.view<MaterialToolbar>(dialog, "toolbar").menu.performIdentifierAction(
            dialog.resources.getIdentifier("action_send", "id", dialog.requireContext().packageName), 0)
        idleUntil { closed }

        assertTrue(closed)
        val sent = support.server.store().table("guestMessages").all().single { it["userId"].asInt == support.user.id }
        assertEquals("Please tell us by June if you can come", sent["message"].asString)
        assertEquals(listOf(lia["id"].asInt), sent["guestIds"].asJsonArray.map { it.asInt })
        assertEquals(listOf(true, false), listOf(sent["publicUrl"].asBoolean, sent["weddingWebsite"].asBoolean))
    }
}
