/*
 * Checks the special offer dialog that opens over the home screen, using the HomeCards helper,
 * which owns the local API server, the main activity and the logged-in user's id. Each test
 * inserts two deals into the server's deals table and a specialOffers row for the user that lists
 * them, then opens the home for the first time. The first test ticks one deal, confirms, and reads
 * the dealOptIns table for that user. It then expects the offer dialog to be gone and the
 * completed dialog to be showing until its action button closes it. The second test only checks
 * that selecting all deals enables the confirm button. The After hook removes the inserted deals
 * because the server outlives the class.
 */
package app.specialoffers

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.R
import cards.CardTestSupport
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import deals.viewmodel.SpecialOfferCompletedDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Json
import support.HomeCards
import support.idleUntil

/** The special offer the home serves opens over the native home; the deals confirmed in it are opted in to on the server, and the offer ends in its completed dialog. */
@RunWith(RobolectricTestRunner::class)
class SpecialOfferDialogTest {

    private val app = HomeCards()
    /**
     * The deal ids the current test inserted; each test reassigns it so that stop deletes exactly
     * those rows.
     */
    private var ids = emptyList<Int>()

    /** The shared stand-in outlives this class: the deals a test adds leave its catalogue again. */
    @After
    fun stop() {
        // Deletes by id, so an empty list deletes nothing when a test fails before inserting.
        ids.forEach { app.server.store().table("deals").delete(it) }
        app.stop()
    }

    @Test
    fun aDealTickedAndConfirmedInTheHomesSpecialOfferIsOptedInAndTheOfferEnds() {
        val deals = app.server.store().table("deals")
        // The "id" argument names the key the insert returns; the map keeps insertion order, so
        // ids[1] is the second deal.
        ids = listOf("Free tasting", "10% off flowers").map { deals.insert(Json.obj("name", it, "description", it), "id")["id"].asInt }
        // The offer shows on the couple's first view of the home, right after the log-in form.
        app.open(again = false) { id ->
            app.server.store().table("specialOffers").insert(Json.obj("userId", id, "title", "2 deals for you",
                "link", Json.obj("title", "All deals", "url", "https://www.nuptials.example/deals"),
                "items", Json.arr(ids.map { Json.obj("id", it, "name", "Deal $it", "description", "", "image", "https://img.example/$it.jpg") })), "id")
        }
        val manager = app.activity.supportFragmentManager

        // Looks the fragment up again on each call, because it leaves the manager after confirming
        // and the function then returns null.
        fun dialog() = manager.findFragmentByTag("special_offer") as SpecialOfferDialog?
        idleUntil { dialog()?.view != null }
        val view = dialog()!!.requireView()
        val confirm = view.findViewById<GPButton>(R.id.confirmButton)
        // Lays out the dialog so the RecyclerView creates its rows; getChildAt below returns null
        // without it.
        CardTestSupport.layOut(view)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // One row per deal listed in the offer row.
        assertEquals(2, list.adapter!!.itemCount)
        // Ticks only the second row; the assertion on the opt-ins below expects exactly ids[1] as
        // a result.
        list.getChildAt(1).findViewById<CheckBox>(R.id.check).performClick()
        // The button is enabled as soon as one deal is ticked.
        assertTrue(confirm.componentEnabled)
        // The button's face takes the tap, one a second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        confirm.getChildAt(0).performClick()

        // Keeps only this user's opt-ins and reduces them to their deal ids.
        fun optIns() = app.server.store().table("dealOptIns").all().filter { it["userId"].asInt == app.userId }.map { it["dealId"].asInt }
        idleUntil { optIns().isNotEmpty() }
        // Checked after the opt-in appears: confirming removes the offer dialog from the fragment
        // manager.
        assertNull(dialog())
        assertEquals(listOf(ids[1]), optIns())
        // The offer ends in its completed dialog, which its button closes.
        fun completed() = manager.findFragmentByTag("special_offer_completed") as SpecialOfferCompletedDialog?
        assertTrue(completed()!!.dialog!!.isShowing)
        // The completed dialog's button id comes from the launcher's R class, not the app's.
        completed()!!.requireView().findViewById<View>(net.wellavik.launcher.R.id.actionButton).performClick()
        // Lets the dismissal run before the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(completed())
    }

    @Test
    fun selectingAllTheDealsOfTheOfferLetsTheCoupleConfirmThem() {
        val deals = app.server.store().table("deals")
        ids = listOf("Free tasting", "10% off flowers").map { deals.insert(Json.obj("name", it, "description", it), "id")["id"].asInt }
        // The same server set-up as the first test: two deals and an offer listing both for the
        // user.
        app.open(again = false) { id ->
            app.server.store().table("specialOffers").insert(Json.obj("userId", id, "title", "2 deals for you",
                "link", Json.obj("title", "All deals", "url", "https://www.nuptials.example/deals"),
                "items", Json.arr(ids.map { Json.obj("id", it, "name", "Deal $it", "description", "", "image", "https://img.example/$it.jpg") })), "id")
        }
        fun dialog() = app.activity.supportFragmentManager.findFragmentByTag("special_offer") as SpecialOfferDialog?
        idleUntil { dialog()?.view != null }
        val view = dialog()!!.requireView()
        CardTestSupport.layOut(view)
        val confirm = view.findViewById<GPButton>(R.id.confirmButton)

        // The idle comes before the tap so the select-all click is not swallowed by the
        // one-a-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        view.findViewById<View>(R.id.selectAll).performClick()
        // Lets the selection spread to the rows and the button before the check.
        shadowOf(Looper.getMainLooper()).idle()

        // No deal was ticked by hand, so the enabled button comes from select-all alone.
        assertTrue(confirm.componentEnabled)
    }
}
