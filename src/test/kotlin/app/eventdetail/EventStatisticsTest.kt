/*
 * Opens an event's detail from the native guest list for a user made per test on the shared local
 * API server. It checks the guest counts in the summary's statistics dialog, the tabs shown for an
 * event without seating, and the new-event form refusing a two-character title. Each test seeds
 * its guests first, because the detail and the guest list read them when they open.
 */
package app.eventdetail

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.adapter.WeltaNixAdapter
import app.nordano.NordaNoDialogFragment
import app.nordano.NordaNoSectionView
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import eventform.EventFormDialogFragment
import guestlistres.GuestListIds
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import support.PASSWORD
import support.endAfterSnackbars
import support.idleUntil
import support.newUser
import support.openEventDetail
import support.openNativeGuestList
import support.seedGuestList
import support.texts
import support.views
import support.waitASecond
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.android.controller.ActivityController

/** An event's statistics and settings, from the guest list a new user reaches from the launcher. */
@RunWith(RobolectricTestRunner::class)
class EventStatisticsTest {

    private val server = LocalApiServer.startShared()
    /**
     * JUnit builds a new instance for each test, so each test gets its own user.
     */
    private val user = newUser(server)
    private lateinit var main: ActivityController<MainActivity>

    /**
     * The activity is ended through endAfterSnackbars and only then is Koin stopped, so the next
     * test's app can start Koin afresh.
     */
    @After
    fun tearDown() {
        endAfterSnackbars(main)
        stopKoin()
    }

    @Test
    fun theEventsSummaryOpensItsStatisticsWithTheGuestCounts() {
        seedGuestList(server, user, null, "Lia Mora", "Tom Vidal")
        val detail = openEventDetail(openNativeGuestList(user, PASSWORD, "Tom Vidal") { main = it }, "Wedding")
        val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { views(list).any { it.id == R.id.guestCountText } }
        waitASecond()
        // The count text itself takes no click, so the walk up its parents reaches the first view
        // with a click listener and clicks that.
        generateSequence(views(list).first { it.id == R.id.guestCountText }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        val dialog = { detail.childFragmentManager.fragments.filterIsInstance<NordaNoDialogFragment>().firstOrNull()?.view }
        idleUntil { dialog()?.findViewById<TextView>(R.id.guestCountView)?.text?.isNotEmpty() == true }
        // The two seeded guests give a count of 2, and none of them is counted as declined.
        assertEquals(listOf("2", "0"), listOf(R.id.guestCountView, R.id.declinedCountView).map { dialog()!!.findViewById<TextView>(it).text.toString() })
        assertEquals("Guests", dialog()!!.findViewById<NordaNoSectionView>(R.id.guestStatsSection).title)
    }

    @Test
    fun anEventWithoutSeatingShowsTheMenusTabButNoTablesTab() {
        val eventId = seedGuestList(server, user, null, "Lia Mora")
        // Turning seatingChart off in the stored event row before the detail opens is what makes
        // the detail leave out the tables tab.
        server.store().table("guestEvents").all().single { it["id"].asInt == eventId }.addProperty("seatingChart", false)
        val detail = openEventDetail(openNativeGuestList(user, PASSWORD, "Lia Mora") { main = it }, "Wedding")
        val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { detail.getString(R.string.menu) in texts(list) }
        assertEquals(listOf(true, false), listOf(R.string.menu, R.string.event_detail_tab_tables).map { detail.getString(it) in texts(list) })
    }

    @Test
    fun theNewEventFormKeepsSaveOffBelowThreeCharacters() {
        seedGuestList(server, user, null, "Lia Mora")
        val guestList = openNativeGuestList(user, PASSWORD, "Lia Mora") { main = it }
        // The events strip is the one RecyclerView whose adapter is a WeltaNixAdapter.
        val events = views(guestList.requireView()).filterIsInstance<RecyclerView>().single { it.adapter is WeltaNixAdapter }
        waitASecond()
        events.getChildAt(events.childCount - 1).performClick() // the row after the events adds one
        shadowOf(Looper.getMainLooper()).idle()
        val form = guestList.childFragmentManager.fragments.filterIsInstance<EventFormDialogFragment>().single()
        // Two characters, one short of the three the form needs.
        form.requireView().findViewById<GPEditText>(R.id.editText).setText("Ab")
        waitASecond()
        // performIdentifierAction returns false here because the save item does not run for the
        // short title.
        assertFalse(form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(GuestListIds.actionSave, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(server.store().table("guestEvents").all().any { it["userId"].asInt == user.id && it["title"].asString == "Ab" })
    }
}
