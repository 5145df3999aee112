/*
 * Drives the launcher's native guest list against the shared local API server. Each test makes a
 * fresh user, seeds two guests plus whatever its setup lambda adds, and opens the list. It then
 * makes one change through dialogs and bottom sheets and checks both the rows the server stored
 * and the texts on screen. The UI runs on a paused main looper, so every step that waits for the
 * UI or the server uses idleUntil or an explicit idleFor. The helpers form, saveName and confirm
 * are shared by the group, menu and unlink flows, so a change to the BifEditDialog flow touches
 * all of them.
 */
package guestlist

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.EventDetailFragment
import app.guestlist.fragments.GuestListFragment
import app.inputform.BasicInputFormBottomSheetDialog
import app.solvilia.SolviLiaDialogFragment
import bif.form.BifEditDialog
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import quarilin.QuariLinDialogFragment
import res.IdResources
import stubs.server.Json
import stubs.server.LocalApiServer
import stubs.server.Store
import support.addPendingGuest
import support.endAfterSnackbars
import support.idleUntil
import support.openPendingGuests
import support.openEventDetail
import support.openNativeGuestList
import support.seedGuestList
import support.tap
import support.tapText
import support.texts
import support.views
import java.time.Duration

/** Changes made on the native guest list the launcher reaches: groups, guests awaiting approval, related guests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class GuestListChangesTest {

    /**
     * Shared by every test, so rows from earlier users stay in its store; rows() and guest()
     * therefore filter by this test's user id.
     */
    private val server = LocalApiServer.startShared()

    /**
     * Set by openGuestList; every row helper reads user.id, so it must be called first.
     */
    private lateinit var user: Store.User

    /**
     * Filled in through openNativeGuestList's callback; tearDown passes it to endAfterSnackbars.
     */
    private lateinit var main: ActivityController<MainActivity>

    @After
    fun tearDown() {
        endAfterSnackbars(main)
        // Stopping Koin's global context lets the next test's app start it again.
        stopKoin()
    }

    /** A new user with the guests Lia Mora and Teo Vidal (and what [before] adds) signs in from the launcher and opens the native guest list. */
    private fun openGuestList(before: () -> Unit = {}): GuestListFragment {
        // System.nanoTime() in the address keeps each test's user new on the shared server.
        user = server.store().addUser("changes${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        // The store keeps only first names in "name" ("Lia", "Teo"), while the list shows "Lia
        // Mora" and "Teo Vidal"; that is why guest() is called with first names.
        seedGuestList(server, user, null, "Lia Mora", "Teo Vidal")
        // before runs after seeding and before the app first loads, so whatever it adds is in the
        // first list the app is served.
        before()
        return openNativeGuestList(user, "secret123", "Teo Vidal") { main = it }
    }

    /**
     * The rows of the given table that belong to this test's user, as the store's JSON objects.
     */
    private fun rows(table: String) = server.store().table(table).all().filter { it["userId"].asInt == user.id }

    /**
     * single() throws if the user has no guest, or more than one guest, with that first name.
     */
    private fun guest(name: String) = rows("guests").single { it["name"].asString == name }

    /** The group Family, with Lia in it. */
    private fun addFamily() = server.store().table("guestGroups").insert(Json.obj("userId", user.id, "name", "Family"), "id")["id"].asInt
        .also { guest("Lia").addProperty("groupId", it) }

    /** The entity form [host] opened, once it shows. */
    private fun form(host: Fragment): BifEditDialog {
        // Waits until the dialog exists and has a view; single() below then requires that exactly
        // one is open.
        idleUntil { host.childFragmentManager.fragments.filterIsInstance<BifEditDialog>().firstOrNull()?.view != null }
        return host.childFragmentManager.fragments.filterIsInstance<BifEditDialog>().single()
    }

    private fun saveName(form: BifEditDialog, name: String) {
        form.requireView().findViewById<GPEditText>(R.id.inputEditText).setText(name)
        // Puts the typed name into the field first, so the idle below also lets the form take in
        // the change before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        // Saves through the toolbar menu item IdResources.save, as a tap on that item would.
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(IdResources.save, 0)
    }

    /** Taps the positive button of the alert that asks to confirm. */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** The edit button on the header of the group [name] in [list]. */
    private fun editButtonOf(list: View, name: String): View {
        // The header is the parent of the TextView showing the group's name; first() takes the
        // first match in view order, so two groups with the same name would pick the upper one.
        val header = views(list).first { it is TextView && it.text.toString() == name }.parent as View
        return header.findViewById(R.id.selector)
    }

    @Test
    fun aGroupAddedFromTheGuestListIsSavedAndListed() {
        val guestList = openGuestList()
        // The add-group entry is found by its string resource text, not by an id.
        tapText(guestList.requireView(), guestList.getString(R.string.planner_guestlist_add_group))
        // New groups are named through the same BifEditDialog flow as renamed groups.
        saveName(form(guestList), "College friends")

        // Waits for the list to reload; the assertion then requires exactly this one group on the
        // server for the user.
        idleUntil { "College friends" in texts(guestList.requireView()) }
        assertEquals(listOf("College friends"), rows("guestGroups").map { it["name"].asString })
        assertTrue("College friends" in texts(guestList.requireView()))
    }

    /** Opens the event detail of a guest list with the group "Family" and taps the group's edit button; gives the detail and the group's id. */
    private fun editFamily(): Pair<EventDetailFragment, Int> {
        // The setup lambda fills this in with the new group's id, before the list loads.
        var family = 0
        // Opens the detail of the event "Wedding" that seedGuestList creates with the guests.
        val detail = openEventDetail(openGuestList { family = addFamily() }, "Wedding")
        // The group header shows only once the detail has loaded its groups; looking for its edit
        // button earlier would find no header.
        idleUntil { "Family" in texts(detail.requireView()) }
        tap(editButtonOf(detail.requireView(), "Family"))
        return detail to family
    }

    @Test
    fun aGroupRenamedFromTheEventDetailIsSavedAndShown() {
        val (detail, family) = editFamily()
        saveName(form(detail), "Close family")

        idleUntil { "Close family" in texts(detail.requireView()) }
        // The group is read back by its id, so a new group created under the new name would not
        // pass.
        assertEquals("Close family", server.store().table("guestGroups").get(family)["name"].asString)
        assertTrue("Close family" in texts(detail.requireView()))
    }

    @Test
    fun aGroupNameTypedBeforeLeavingTheAppBrieflyIsTheOneSaved() {
        val (detail, family) = editFamily()
        val form = form(detail)
        // The name is typed while the app is in front, before the round trip below.
        form.requireView().findViewById<GPEditText>(R.id.inputEditText).setText("Close family")
        // The activity goes to the background and comes back before the save; the test checks that
        // the typed text survives that and is what gets saved.
        main.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(IdResources.save, 0)

        // The edit dialog leaves the detail's child fragments once the save has completed.
        idleUntil { detail.childFragmentManager.fragments.none { it is BifEditDialog } }
        assertEquals("Close family", server.store().table("guestGroups").get(family)["name"].asString)
    }

    @Test
    fun aGroupDeletedFromTheEventDetailIsGoneAndItsGuestsStayWithoutGroup() {
        val (detail, family) = editFamily()
        // llRemoveAction is the form's delete action; it asks for confirmation before deleting,
        // which confirm() gives.
        tap(form(detail).requireView().findViewById(R.id.llRemoveAction))
        confirm()

        // detail.view can be null while the detail rebuilds, hence the ?.let with == true; Lia
        // must reappear there as a guest of no group.
        idleUntil { detail.view?.let { "Family" !in texts(it) && "Lia Mora" in texts(it) } == true }
        // get(family) gives null once the row is deleted.
        assertEquals(null, server.store().table("guestGroups").get(family))
        // Each of the user's guests, Lia included, must hold "groupId" as JSON null; a missing key
        // would make it["groupId"] null, and the isJsonNull call would then throw.
        assertTrue(rows("guests").all { it["groupId"].isJsonNull })
        assertFalse("Family" in texts(detail.requireView()))
    }

    @Test
    fun aPendingGuestConfirmedFromItsRowJoinsTheListAndTheOtherStaysPending() {
        val guestList = openGuestList {
            // Both guests are added as awaiting approval before the list loads; the 2 passed to
            // openPendingGuests matches them.
            addPendingGuest(server, user, "Nora Blanco")
            addPendingGuest(server, user, "Hugo Paz")
        }
        val pending = openPendingGuests(guestList, 2).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Taps the confirmButton on whichever laid-out row shows Nora, so the test does not depend
        // on the order of the rows.
        tap((0 until pending.childCount).map { pending.getChildAt(it) }.first { "Nora Blanco" in texts(it) }.findViewById(R.id.confirmButton))

        // A confirmed guest joins the main list.
        idleUntil { "Nora Blanco" in texts(guestList.requireView()) }
        // Only Hugo is still awaiting approval on the server; each of the user's rows must carry
        // "awaitingApproval", or asBoolean fails on a missing key.
        assertEquals(listOf("Hugo"), rows("guests").filter { it["awaitingApproval"].asBoolean }.map { it["name"].asString })
        // The filter keeps only the two pending names, so this checks that the dialog still lists
        // Hugo and no longer lists Nora.
        assertEquals(listOf("Hugo Paz"), texts(pending).filter { it == "Nora Blanco" || it == "Hugo Paz" })
    }

    @Test
    fun aGuestAwaitingApprovalIgnoredInTheBannersDialogIsDroppedAndTheBannerGoes() {
        val guestList = openGuestList { addPendingGuest(server, user, "Nora Blanco") }
        // With one pending guest, row 0 of the dialog is Nora's.
        tap(openPendingGuests(guestList, 1).requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById(R.id.rejectButton))

        // Waits until the banner text for one pending guest is gone and no SolviLiaDialogFragment
        // is left among the list's child fragments.
        idleUntil { "1 guests are waiting for your approval" !in texts(guestList.requireView()) && guestList.childFragmentManager.fragments.none { it is SolviLiaDialogFragment } }
        // The rejected guest's row is removed from the store, not just flagged, so the user's rows
        // are back to Lia and Teo.
        assertEquals(listOf("Lia", "Teo"), rows("guests").map { it["name"].asString })
        assertFalse("Nora Blanco" in texts(guestList.requireView()))
    }

    @Test
    fun aRelatedGuestUnlinkedInTheGuestFormIsNoLongerRelated() {
        // Sets Teo's parentId to Lia's id before the list loads, which makes Teo a related guest
        // of Lia.
        val guestList = openGuestList { guest("Teo").add("parentId", guest("Lia")["id"]) }
        // A related guest is listed once, its name indented under the guest it belongs to.
        val teosIndent = { views(guestList.requireView()).single { it is TextView && it.text.toString() == "Teo Vidal" }.paddingStart }
        // A positive start padding shows Teo is indented; the lambda finds Teo's TextView again on
        // each call, because the list rebinds its views.
        assertTrue(teosIndent() > 0)
        tapText(guestList.requireView(), "Teo Vidal")
        // The guest form is found by its tag on each call and is null once it has closed.
        val guestForm = { guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment? }
        val unlink = guestList.getString(R.string.unlink_guest)
        // Waits until the form has loaded enough to show the unlink text.
        idleUntil { guestForm()?.view?.let { unlink in texts(it) } == true }
        tapText(guestForm()!!.requireView(), unlink)
        confirm()

        // Waits for both the form closing and Teo's indent dropping to 0, because the list rebinds
        // after the save.
        idleUntil { guestForm() == null && teosIndent() == 0 }
        // parentId is kept as JSON null, not removed.
        assertTrue(guest("Teo")["parentId"].isJsonNull)
        assertEquals(0, teosIndent())
    }

    @Test
    fun theStatusPickedInAnEventsRowOfTheGuestFormIsSaved() {
        val guestList = openGuestList()
        tapText(guestList.requireView(), "Lia Mora")
        val guestForm = { guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment? }
        // The form is a RecyclerView of sections; more than 4 items means position 4, the event's
        // row, exists.
        idleUntil { guestForm()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.let { it.itemCount > 4 } == true }
        val form = guestForm()!!
        // The event's row comes below the name and details sections.
        form.requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(4)
        // scrollToPosition only asks for a scroll; the row's view is there only after a layout
        // pass.
        idleUntil { form.requireView().findViewById<View>(R.id.kv_invite_to_event_attendance) != null }
        // tv_value inside the attendance row opens the bottom selector tagged
        // "manage_guest_bottom_selector".
        tap(form.requireView().findViewById<View>(R.id.kv_invite_to_event_attendance).findViewById(R.id.tv_value))
        tapText((form.childFragmentManager.findFragmentByTag("manage_guest_bottom_selector") as DialogFragment).requireView(), "Attending")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        // Saves through R.id.action_save; the form takes no toolbar click in its first second.
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

        // Lia's "events" object holds a single entry, keyed by event id, whose value carries
        // "status"; after "Attending" the test expects {"<id>": {"status": 1}}.
        val status = { guest("Lia")["events"].asJsonObject.entrySet().single().value.asJsonObject["status"].asInt }
        idleUntil { status() == 1 }
        assertEquals(1, status())
    }

    @Test
    fun aMenuAddedInTheRowOfAnEventTheGuestIsNotInStaysPickedWhenTheEventsAreShownAgain() {
        val guestList = openGuestList {
            // Dinner tracks meals, so its row in the guest form has a menu field; Lia is not
            // invited to Dinner.
            server.store().table("guestEvents").insert(Json.obj("userId", user.id, "title", "Dinner", "trackMeals", true, "seatingChart", false), "id")
        }
        tapText(guestList.requireView(), "Lia Mora")
        val guestForm = { guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment? }
        // More than 5 items means position 5, Dinner's row, exists.
        idleUntil { guestForm()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.let { it.itemCount > 5 } == true }
        val form = guestForm()!!
        val recycler = form.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The events come below the name and details sections, Dinner after the Wedding Lia is invited to.
        recycler.scrollToPosition(5)
        // Looks the menu field up among the laid-out rows on each call; it is null while Dinner's
        // row is off screen or being rebound.
        val dinnersMenu = {
            (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .firstOrNull { "Dinner" in texts(it) && it.findViewById<View>(R.id.kv_invite_to_event_menu) != null }
                ?.findViewById<View>(R.id.kv_invite_to_event_menu)
        }
        idleUntil { dinnersMenu() != null }
        tap(dinnersMenu()!!.findViewById(R.id.tv_value))
        // The menus sheet, found by its tag; null once it has been dismissed.
        val menus = { form.childFragmentManager.findFragmentByTag("manage_guest_full_selector") as BasicInputFormBottomSheetDialog? }
        idleUntil { menus()?.view?.let { "Add new menu" in texts(it) } == true }
        tapText(menus()!!.requireView(), "Add new menu")
        // The new menu's name goes through the same BifEditDialog as group names, here a child of
        // the menus sheet.
        saveName(form(menus()!!), "Vegan")
        // The sheet closing and "Vegan" showing in Dinner's menu field show that the menu was both
        // created and picked.
        idleUntil { menus() == null && dinnersMenu()?.let { "Vegan" in texts(it) } == true }
        // The events' header folds the events away and shows them again.
        tapText(recycler, form.getString(R.string.invite_to_events))
        // The second tap shows the events again; the rows are bound anew, which is the rebinding
        // the pick must survive.
        tapText(recycler, form.getString(R.string.invite_to_events))
        // Dinner's row is scrolled to again after the events come back.
        recycler.scrollToPosition(5)
        idleUntil { dinnersMenu() != null }

        // Exactly one menu was created on the server, and it is still the one shown for Dinner.
        assertEquals(listOf("Vegan"), rows("guestMenus").map { it["title"].asString })
        assertTrue("Vegan" in texts(dinnersMenu()!!))
    }
}
