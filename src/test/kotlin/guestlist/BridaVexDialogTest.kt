package guestlist

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.guestlist.items.GuestListItem
import bridavex.BridaVexDialog
import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.idleUntil
import support.texts
import java.time.Duration

/** Guests picked in the guest selector leave the event through its Remove option, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class BridaVexDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun removingThePickedGuestsTakesThemOutOfTheEvent() {
        val eventId = support.eventId()
        support.addGuest("Lia Mora", eventId)
        val row = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == "Lia" }
        val guest = Guest(row["id"].asInt, "Lia", "Mora", Guest.Status.PENDING, 1, null, null, null, null, null, true)
        val group = GuestListGroupItem(GuestGroup(1, "Family", false, false), listOf(GuestListItem(guest, 1)), false)
        var changed: List<Guest>? = null

        val dialog = support.show(BridaVexDialog.create(listOf(group), eventId).apply { onGuestsChanged = { changed = it } })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        views(support.view(dialog, "popUpMenu")).last { it.isClickable && texts(it).contains("Remove") }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { changed != null }

        assertEquals(listOf(guest.id), changed!!.map { it.id })
        val events = support.server.store().table("guests").all().single { it["id"].asInt == guest.id }["events"].asJsonObject
        assertFalse(events.has("$eventId"))
    }
}
