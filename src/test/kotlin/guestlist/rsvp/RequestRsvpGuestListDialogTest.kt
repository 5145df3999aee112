package guestlist.rsvp

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkcard.accessibility.RequestRsvpMessageDialogFragment
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import guestlist.GuestScreenSupport
import guestlist3.GuestListDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import java.time.Duration

/** Requesting an RSVP from guests chosen in the guest dialog, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class RequestRsvpGuestListDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    private fun waitASecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    @Test
    fun theChosenGuestIsAskedToRsvpByMessage() {
        val eventId = support.eventId()
        for (name in listOf("Lia", "Tom")) support.addGuest("$name Mora", eventId)
        val lia = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == "Lia" }
        lia.addProperty("email", "lia@nuptials.example")
        var sent = false

        val dialog = support.show(GuestListDialogFragment.newInstance(MessageOptions.REQUEST_RSVP, eventId, onSend = { sent = true }))
        val rows = support.view<RecyclerView>(dialog, "recyclerView")
        val liaRow = { rows.children().singleOrNull { it.findViewById<TextView?>(idOf(dialog, "name"))?.text == "Lia Mora" } }
        idleUntil { liaRow() != null }
        val next = support.view<MaterialToolbar>(dialog, "toolbar").menu.getItem(0)
        assertFalse(next.isEnabled)
        waitASecond()
        liaRow()!!.performClick()
        assertTrue(next.isEnabled)
        assertEquals(listOf("Lia Mora"), support.view<ChipGroup>(dialog, "chipGroup").children().map { (it as TextView).text.toString() })

        support.view<MaterialToolbar>(dialog, "toolbar").menu.performIdentifierAction(next.itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val request = dialog.childFragmentManager.fragments.filterIsInstance<RequestRsvpMessageDialogFragment>().single()
        val message = support.view<GPEditText>(request, "messageText")
        idleUntil { message.getText().isNotEmpty() }
        message.setText("Please tell us by June if you can come")
        waitASecond()
        support.view<CheckCardView>(request, "requestRsvp").performClick()
        waitASecond()
        support.view<MaterialToolbar>(request, "toolbar").menu.performIdentifierAction(idOf(request, "action_send"), 0)
        idleUntil { sent }

        val messages = support.server.store().table("guestMessages").all().single { it["userId"].asInt == support.user.id }
        assertEquals(listOf(lia["id"].asInt), messages["guestIds"].asJsonArray.map { it.asInt })
        assertEquals("Please tell us by June if you can come", messages["message"].asString)
        // Asking for the RSVP sends the public link and leaves the wedding website out.
        assertEquals(listOf(true, false), listOf(messages["publicUrl"].asBoolean, messages["weddingWebsite"].asBoolean))
    }

    private fun idOf(screen: androidx.fragment.app.Fragment, name: String) =
        screen.resources.getIdentifier(name, "id", screen.requireContext().packageName)

    private fun android.view.ViewGroup.children() = (0 until childCount).map { getChildAt(it) }
}
