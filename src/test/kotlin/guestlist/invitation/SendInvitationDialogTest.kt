package guestlist.invitation

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import guestlist.GuestScreenSupport
import guestlist3.GuestSelectionDialogFragment
import invitation.dialog.SendInvitationDialog
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import java.time.Duration

/** Sending an online invitation from its preview to guests chosen in the guest selection, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SendInvitationDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    private fun waitASecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    private fun idOf(screen: Fragment, name: String) = screen.resources.getIdentifier(name, "id", screen.requireContext().packageName)

    @Test
    fun theInvitationGoesToTheChosenGuest() {
        val eventId = support.eventId()
        for (name in listOf("Lia", "Tom")) support.addGuest("$name Mora", eventId)
        val guests = support.server.store().table("guests").all().filter { it["userId"].asInt == support.user.id }
        guests.forEach { it.addProperty("email", "${it["name"].asString.lowercase()}@nuptials.example") }
        val lia = guests.single { it["name"].asString == "Lia" }["id"].asInt
        val input = SendInvitationInput("Our wedding", "Join us in June", null, "Ana", "Ben", eventId, 1_790_000_000L, "Old Mill")
        var sent = false

        val preview = support.show(SendInvitationDialog.newInstance(null, input, "Ceremony", WeddingWebsite(url = "wedding.example", couplePath = "ana-ben")) { sent = true })
        assertEquals("https://wedding.example/ana-ben", support.view<TextView>(preview, "websiteLink").text.toString())
        waitASecond()
        support.view<android.view.View>(preview, "addGuests").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val selection = preview.childFragmentManager.fragments.filterIsInstance<GuestSelectionDialogFragment>().single()
        val rows = support.view<RecyclerView>(selection, "recyclerGuests")
        val liaRow = { (0 until rows.childCount).map { rows.getChildAt(it) as ViewGroup }
            .singleOrNull { it.findViewById<TextView?>(idOf(selection, "name"))?.text == "Lia Mora" } }
        idleUntil { liaRow() != null }
        waitASecond()
        liaRow()!!.performClick()
        waitASecond()
        support.view<MaterialToolbar>(selection, "toolbarGuestSelection").menu.performIdentifierAction(idOf(selection, "menu_item_done"), 0)
        idleUntil { sent }

        val message = support.server.store().table("guestMessages").all().single { it["userId"].asInt == support.user.id }
        assertEquals(listOf(lia), message["guestIds"].asJsonArray.map { it.asInt })
        assertEquals("Our wedding", message["title"].asString)
        // The preview kept the invitation as a template when it opened.
        val template = support.server.store().table("invitationTemplates").all().single { it["userId"].asInt == support.user.id }
        assertEquals("Join us in June", template["message"].asString)
    }
}
