/*
 * Drives an event's detail screen end to end under Robolectric. Each test seeds a fresh user,
 * group, event and guest on the shared local API server, logs in from the launcher and opens the
 * event from the guest list. It then taps through tabs, sheets and forms and checks the rows the
 * server store ends up holding. The helpers views, tap and tapBanner find and click rows by their
 * visible text. The main looper is idled for a second before many taps because the screens drop
 * taps that come within a second of the last. The activity controller is kept in main so that
 * tearDown can finish the activity before Koin stops.
 */
package app.eventdetail

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertFalse
import android.content.Intent
import app.guestlist.addtable.AddTableFragment
import app.guestlist.sheets.ConfirmationBottomSheet
import app.guestlist.movetable.MoveTableDialog
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import cards.CardTestSupport
import contacts.importer.ContactsImportDialog
import org.robolectric.shadows.ShadowContentResolver
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bif.form.BifEditDialog
import bridavex.BridaVexDialog
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.IdResources
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil
import support.openNativeGuestList
import support.seedGuestList
import support.tapText
import support.texts
import java.time.Duration

/** An event's detail, opened from the guest list reached from the launcher, over guests the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class EventDetailScreenTest {

    /**
     * Obtained through startShared, so its store may hold rows from other tests; every lookup
     * below filters by the user id the test created.
     */
    private val server = LocalApiServer.startShared()

    /**
     * Filled by the callback passed to openNativeGuestList; it stays null if a test fails before
     * that point, which the safe calls in tearDown allow for.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // A snackbar the screen showed ends its animations while the app's Koin still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The activity is paused, stopped and destroyed in lifecycle order, and Koin is stopped
        // last so the next test's app can start it again.
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Flattens a view tree depth first, with each parent before its children. A FrameLayout
     * holding a TextView and a LinearLayout with a CheckBox gives FrameLayout, TextView,
     * LinearLayout, CheckBox. A view that is not a ViewGroup gives a list holding only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Waits until the text shows, takes the first TextView whose text matches exactly, and walks
     * up from it to the first view with a click listener, itself included, then clicks that view.
     * If no view on the way up is clickable, first throws NoSuchElementException. Idling the main
     * looper afterwards runs whatever the click posted.
     */
    private fun tap(list: View, text: String) {
        idleUntil { text in texts(list) }
        views(list).filterIsInstance<TextView>().first { it.text.toString() == text }
            .let { row -> generateSequence<View>(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A new user with "Lia Mora" (of the group "Family") in the main event logs in from the launcher and opens that event's detail from the guest list, once its guests show. */
    private fun openEventDetail(): Opened {
        // The nanoTime suffix keeps the email unique across tests that share the server.
        val user = server.store().addUser("events${System.nanoTime()}@nuptials.example", "secret123", "Alex")
        // Inserts the group row and reads back the id the store generates for it, which
        // seedGuestList needs.
        val family = server.store().table("guestGroups").insert(Json.obj("userId", user.id, "name", "Family"), "id")["id"].asInt
        val eventId = seedGuestList(server, user, family, "Lia Mora")
        val screen = support.openEventDetail(openNativeGuestList(user, "secret123", "Lia Mora") { main = it }, "Wedding")
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Returns only after both the group header and its guest are bound, so no test starts on
        // an empty list.
        idleUntil { texts(list).containsAll(listOf("Family", "Lia Mora")) }
        return Opened(screen.requireActivity() as MainActivity, screen, list, user.id, eventId)
    }

    /**
     * Field order matters, because the tests destructure it as activity, screen, list, userId,
     * eventId.
     */
    private data class Opened(val activity: MainActivity, val screen: EventDetailFragment, val list: RecyclerView, val userId: Int, val eventId: Int)

    @Test
    fun theEventsGuestsShowByAnswerAndAListAddedFromItsListsTabIsKept() {
        val (activity, screen, list, userId, eventId) = openEventDetail()
        assertTrue(texts(list).containsAll(listOf("Family", "Lia Mora")))

        tap(list, activity.getString(R.string.attendance))
        /**
         * The attendance tab shows the guest without the group header, so Family goes away while
         * Lia Mora stays.
         */
        idleUntil { "Family" !in texts(list) && "Lia Mora" in texts(list) }
        assertEquals(listOf(false, true), listOf("Family" in texts(list), "Lia Mora" in texts(list)))

        tap(list, activity.getString(R.string.event_detail_tab_lists))
        /**
         * A RecyclerView binds only the rows near its viewport and texts reads bound views, so
         * each poll scrolls to the last item until the info banner is bound.
         */
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(list).contains(activity.getString(R.string.lists_info)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        tap(list, activity.getString(R.string.lists_info))
        /**
         * The stored list row pairs the typed title with the event id; for an event id of 12 it
         * reads Cousins:12.
         */
        assertEquals(listOf("Cousins:$eventId"), saveNamedForm(screen, "Cousins", "guestLists", userId))
    }

    /** Checks the event's one guest and gives the selection sheet that opens. */
    private fun selectTheGuest(screen: EventDetailFragment, list: RecyclerView): BridaVexDialog {
        // single throws unless exactly one CheckBox is bound, which holds while the event has its
        // one seeded guest.
        views(list).filterIsInstance<CheckBox>().single().performClick()
        // The dialog is a child of the detail fragment, and waiting for its view keeps requireView
        // from throwing when the dialog is read.
        idleUntil { screen.childFragmentManager.fragments.any { it is BridaVexDialog && it.view != null } }
        return screen.childFragmentManager.fragments.filterIsInstance<BridaVexDialog>().single()
    }

    @Test
    fun aGuestCheckedOnTheEventIsSetAttendingFromTheSelection() {
        val (activity, screen, list, userId, eventId) = openEventDetail()
        val selection = selectTheGuest(screen, list)
        tap(selection.requireView(), activity.getString(R.string.status_option_title))
        // The status options open in their own fragment, tagged guest_selector_add_options, inside
        // the selection's child fragment manager.
        idleUntil { selection.childFragmentManager.findFragmentByTag("guest_selector_add_options")?.view != null }
        tap(selection.childFragmentManager.findFragmentByTag("guest_selector_add_options")!!.requireView(), activity.getString(R.string.guest_status_attending))
        // Reads the status the server stored for the user's only guest, found under the event id
        // as a string key in the guest's events object.
        val status = { server.store().table("guests").all().single { it["userId"].asInt == userId }["events"].asJsonObject["$eventId"].asJsonObject["status"].asInt }
        idleUntil { status() == 1 }
        assertEquals(1, status())
        // The event's summary counts the guest as attending once the detail reloads.
        val counts = { listOf(R.id.guestCountText, R.id.attendingCountText, R.id.declinedCountText).map { id -> views(list).filterIsInstance<TextView>().singleOrNull { it.id == id }?.text.toString() } }
        // A count view that is not yet bound gives null, and null.toString() is the string "null",
        // so the poll keeps waiting instead of failing.
        idleUntil { counts() == listOf("1", "1", "0") }
        assertEquals(listOf("1", "1", "0"), counts())
    }

    @Test
    fun aGuestCheckedOnTheEventAndRemovedFromTheSelectionLeavesTheEvent() {
        val (_, screen, list, userId, eventId) = openEventDetail()
        val selection = selectTheGuest(screen, list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // the selection takes no tap in its first second
        // The removal is confirmed in an AlertDialog, whose positive button the next line clicks.
        tap(selection.requireView(), "Remove")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val events = { server.store().table("guests").all().single { it["userId"].asInt == userId }["events"].asJsonObject }
        // The guest row stays in the store; only the event's key leaves its events object.
        idleUntil { !events().has("$eventId") }
        assertFalse(events().has("$eventId"))
    }

    /** Shows the tab titled [tab] and taps its info banner, which adds a table, menu or list. */
    private fun tapBanner(activity: MainActivity, list: RecyclerView, tab: Int, banner: Int) {
        tap(list, activity.getString(tab))
        // Each poll scrolls again, because the list can grow as the tab's rows arrive.
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(list).contains(activity.getString(banner)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        tap(list, activity.getString(banner))
    }

    @Test
    fun aTableAddedFromTheTablesTabSeatsAGuestMovedToIt() {
        val (activity, screen, list, userId, eventId) = openEventDetail()
        tapBanner(activity, list, R.string.event_detail_tab_tables, R.string.seating_chart_info)
        idleUntil { screen.childFragmentManager.findFragmentByTag("AddTableFragment")?.view != null }
        val form = screen.childFragmentManager.findFragmentByTag("AddTableFragment") as AddTableFragment
        idleUntil { form.requireView().findViewById<RecyclerView>(net.wellavik.launcher.R.id.tableList).adapter?.itemCount == 4 } // the table shapes
        form.requireView().findViewById<GPEditText>(net.wellavik.launcher.R.id.tableNameInput).setText("Family table")
        val toolbar = form.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The first item of the form's toolbar menu saves the table; the one-second idle before it
        // keeps the click from being dropped.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        val table = { server.store().table("guestTables").all().singleOrNull { it["userId"].asInt == userId }?.get("id")?.asInt }
        // Also waits until the view model holds the table, so that the move dialog opened below
        // can list it.
        idleUntil { table() != null && screen.viewModel.response?.tableList?.isNotEmpty() == true }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        views(list).filterIsInstance<CheckBox>().first().performClick()
        idleUntil { screen.childFragmentManager.fragments.any { it is BridaVexDialog && it.view != null } }
        val selection = screen.childFragmentManager.fragments.filterIsInstance<BridaVexDialog>().single()
        tap(selection.requireView(), activity.getString(R.string.move_option_title))
        idleUntil { screen.childFragmentManager.findFragmentByTag("MoveTableDialog")?.view != null }
        val move = screen.childFragmentManager.findFragmentByTag("MoveTableDialog") as MoveTableDialog
        val tables = move.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // CardTestSupport.layOut runs on each poll before the texts are read, until the new
        // table's row shows.
        idleUntil { CardTestSupport.layOut(tables); "Family table" in texts(tables) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (0 until tables.childCount).map { tables.getChildAt(it) }.first { "Family table" in texts(it) }.performClick()
        val seated = { server.store().table("guests").all().single { it["userId"].asInt == userId }["events"].asJsonObject["$eventId"].asJsonObject["tableId"] }
        // seated gives null while the key is missing and JsonNull before the guest is seated.
        // Because null == false is false, only a stored value ends the wait.
        idleUntil { seated()?.isJsonNull == false }
        assertEquals(table(), seated().asInt)
    }

    @Test
    fun aMenuAddedFromTheMenusTabIsKept() {
        val (activity, screen, list, userId, eventId) = openEventDetail()
        tapBanner(activity, list, R.string.menu, R.string.menu_info)
        assertEquals(listOf("Vegetarian:$eventId"), saveNamedForm(screen, "Vegetarian", "guestMenus", userId))
    }

    @Test
    fun theSendLinkOptionSharesTheListsLinkAsPlainText() {
        val (activity, screen, _, _, _) = openEventDetail()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        // Opens the add-guest options sheet from the detail toolbar; the idle that follows lets
        // its fragment attach before it is looked up by tag.
        screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_guest, 0)
        shadowOf(Looper.getMainLooper()).idle()
        tap(screen.childFragmentManager.findFragmentByTag("event_detail_add_guest_options")!!.requireView(), activity.getString(R.string.send_link))
        val sheet = screen.childFragmentManager.findFragmentByTag("ShareBottomSheet")!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The sheet's action button starts the share, which Robolectric records instead of
        // launching.
        sheet.requireView().findViewById<View>(R.id.action).performClick()
        val shared = shadowOf(activity).nextStartedActivity
        // The shared text is the fixed prefix followed by the shareUrl held by the detail's view
        // model.
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Have a look: ${screen.viewModel.response!!.shareUrl}"),
            listOf(shared.action, shared.type, shared.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun aGuestAddedByHandFromTheEventAsksOnceWhetherToAddAnother() {
        val (activity, screen, _, userId, _) = openEventDetail()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_guest, 0)
        shadowOf(Looper.getMainLooper()).idle()
        tap(screen.childFragmentManager.findFragmentByTag("event_detail_add_guest_options")!!.requireView(), activity.getString(R.string.add_guest_manually))
        val form = { screen.childFragmentManager.findFragmentByTag("QuariLinDialogFragment")?.view }
        // The form lists the guest's events once it has loaded: a name typed or a section tapped before that is lost.
        val events = listOf(R.string.invite_to_event, R.string.invite_to_events).map(activity::getString)
        // Each poll scrolls every RecyclerView in the form to its last item so that the lower
        // sections bind. It waits until both the Additional information section and an invite
        // label, singular or plural, are shown.
        idleUntil { form()?.let { v -> views(v).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }; "Additional information" in texts(v) && texts(v).any { it in events } } == true }
        form()!!.findViewById<EditText>(R.id.siv_view_holder_guest_information_name).setText("Nia")
        // The email field is looked up only after the Additional information section has been
        // tapped.
        tapText(form()!!, "Additional information")
        form()!!.findViewById<GPEditText>(R.id.email).setText("nia@nuptials.example")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        form()!!.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

        // The form closing and the new guest row appearing together mark the save as done.
        idleUntil { form() == null && server.store().table("guests").all().any { it["userId"].asInt == userId && it["name"].asString == "Nia" } }
        shadowOf(Looper.getMainLooper()).idle()
        // A single save leaves one ConfirmationBottomSheet, not two.
        assertEquals(1, screen.childFragmentManager.fragments.count { it is ConfirmationBottomSheet })
    }

    /** The phone's address book, as Android's contacts provider serves it. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, selection and order and always returns the same three rows. The values
         * are placed by position, so they fit only a four-column projection; MatrixCursor.addRow
         * throws IllegalArgumentException when a row's length differs from the column count.
         */
        override fun query(uri: Uri, columns: Array<out String>?, where: String?, args: Array<out String>?, order: String?) = MatrixCursor(columns).apply {
            addRow(arrayOf(1L, "Nora Blanco", Email.CONTENT_ITEM_TYPE, "nora@mail.example"))
            addRow(arrayOf(2L, "Ivo Santos", Phone.CONTENT_ITEM_TYPE, "600111222"))
            addRow(arrayOf(3L, "Zoe Lind", Email.CONTENT_ITEM_TYPE, "zoe@mail.example"))
        }
        /**
         * Type lookups and writes are not served: each returns null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, where: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<out String>?) = 0
    }

    @Test
    fun twoContactsTickedFromThePhonesAddressBookAreImportedIntoTheEvent() {
        val (activity, screen, _, userId, eventId) = openEventDetail()
        // Registering under the contacts authority routes the importer's queries to PhoneContacts.
        ShadowContentResolver.registerProviderInternal(AUTHORITY, PhoneContacts())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_guest, 0)
        shadowOf(Looper.getMainLooper()).idle()
        tap(screen.childFragmentManager.findFragmentByTag("event_detail_add_guest_options")!!.requireView(), activity.getString(R.string.import_contacts))
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<ContactsImportDialog>().single()
        // The permission request the screen made is answered as granted by calling the result
        // callback directly with its request code.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rvContacts)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        CardTestSupport.layOut(list)
        for (name in listOf("Nora Blanco", "Ivo Santos")) {
            // Each row tap comes 1.1 s of looper time after the last one, outside the one-second
            // window in which taps are dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }.performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        dialog.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_import, 0)
        val imported = { server.store().table("guests").all().filter { it["userId"].asInt == userId && it["events"].asJsonObject.has("$eventId") }
            .map { "${it["name"].asString} ${it["surname"].asString} ${it["email"].asString}${it["phone"].asString}".trim() }.toSet() }
        // Three rows are expected: the seeded Lia Mora plus the two ticked contacts, while Zoe
        // Lind stays unticked.
        idleUntil { imported().size == 3 }
        assertEquals(setOf("Lia Mora", "Nora Blanco nora@mail.example", "Ivo Santos 600111222"), imported())
    }

    /** Names the part in the form the screen shows, saves it, and gives the user's rows of [table] the stand-in keeps, as "title:eventId". */
    private fun saveNamedForm(screen: EventDetailFragment, name: String, table: String, userId: Int): List<String> {
        idleUntil { screen.childFragmentManager.fragments.any { it is BifEditDialog && it.view != null } }
        val form = screen.childFragmentManager.fragments.filterIsInstance<BifEditDialog>().single()
        form.requireView().findViewById<GPEditText>(R.id.inputEditText).setText(name)
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(IdResources.save, 0)
        // Each stored row reads as title:eventId and is filtered to the user, which leaves out
        // other tests' rows in the shared store.
        val saved = { server.store().table(table).all().filter { it["userId"].asInt == userId }.map { "${it["title"].asString}:${it["eventId"].asInt}" } }
        idleUntil { saved().isNotEmpty() }
        return saved()
    }
}
