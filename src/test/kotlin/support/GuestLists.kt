package support

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.EventDetailFragment
import app.guestlist.adapter.WeltaNixAdapter
import app.guestlist.fragments.GuestListFragment
import app.solvilia.SolviLiaDialogFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.Json
import stubs.server.LocalApiServer
import stubs.server.Store
import java.time.Duration

/** Gives [user]'s guest list its main event "Wedding" and the guests [names] ("First Last", in the group [groupId]) invited to it, as the API stand-in keeps them; gives the event's id. */
fun seedGuestList(server: LocalApiServer, user: Store.User, groupId: Int?, vararg names: String): Int {
    val store = server.store()
    store.table("guestListOwners").insert(Json.obj("userId", user.id), "id")
    val event = store.table("guestEvents").insert(Json.obj("userId", user.id, "title", "Wedding", "trackMeals", true, "seatingChart", true), "id")["id"].asInt
    for (name in names) {
        val (first, last) = name.split(" ")
        store.table("guests").insert(Json.obj("userId", user.id, "name", first, "surname", last, "email", "", "phone", "", "age", 0,
            "groupId", groupId, "awaitingApproval", false, "events", Json.obj("$event", Json.obj("status", 0, "listId", null, "tableId", null, "menuId", null))), "id")
    }
    return event
}

/** Adds to [user]'s guest list the guest [name] ("First Last"), who answered on the wedding website and awaits approval. */
fun addPendingGuest(server: LocalApiServer, user: Store.User, name: String) {
    val (first, last) = name.split(" ")
    server.store().table("guests").insert(Json.obj("userId", user.id, "name", first, "surname", last, "email", "", "phone", "",
        "age", 0, "awaitingApproval", true, "events", Json.obj()), "id")
}

/** Taps the guest list's banner of the [count] guests awaiting approval and gives the dialog that lists them, once it shows their rows. */
fun openPendingGuests(guestList: GuestListFragment, count: Int): SolviLiaDialogFragment {
    val banner = "$count guests are waiting for your approval"
    idleUntil { banner in texts(guestList.requireView()) }
    tap(generateSequence(views(guestList.requireView()).first { it is TextView && it.text.toString() == banner }) { it.parent as? View }
        .first { it.hasOnClickListeners() })
    val dialog = { guestList.childFragmentManager.fragments.filterIsInstance<SolviLiaDialogFragment>().firstOrNull() }
    idleUntil { dialog()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == count }
    return dialog()!!
}

/** Ends the main screen [main] before Koin stops, once a snackbar it showed has ended its animations. */
fun endAfterSnackbars(main: ActivityController<MainActivity>) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    main.pause().stop().destroy()
}

/**
 * Logs [user] in from the launcher with the native guest list (and [flags]) on, and follows a page's guest-list link until the list shows [shown].
 * The main screen's controller goes to [main], for the test to destroy it before Koin stops.
 */
fun openNativeGuestList(user: Store.User, password: String, shown: String, vararg flags: String, main: (ActivityController<MainActivity>) -> Unit = {}): GuestListFragment =
    showNativeGuestList(signInFromLauncher(user, password, nativeGuestListFlags(*flags)).also(main).get(), shown)

/** The remote flags that turn the native guest list on, with [flags] on too. */
fun nativeGuestListFlags(vararg flags: String): Map<String, Any> = (flags.toList() + "native_guestlist_enabled" + "covid19_banner_enabled").associateWith { true }

/** Follows a page's guest-list link on the main screen [activity] until the native list shows [shown]. */
fun showNativeGuestList(activity: MainActivity, shown: String): GuestListFragment {
    followLinkInPage(activity, "https://www.nuptials.example/tools/Guests")
    idleUntil { (activity.deepNavigator.currentScreen as? GuestListFragment)?.view?.let { shown in texts(it) } == true }
    return activity.deepNavigator.currentScreen as GuestListFragment
}

/** Taps the event [title] in the guest list's row of events and gives the event detail that opens, once it shows its title. */
fun openEventDetail(guestList: GuestListFragment, title: String): EventDetailFragment {
    val events = views(guestList.requireView()).filterIsInstance<RecyclerView>().single { it.adapter is WeltaNixAdapter }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second of the clock's start are dropped
    tapText(events, title)
    val activity = guestList.requireActivity() as MainActivity
    val detail = { activity.deepNavigator.currentScreen as? EventDetailFragment }
    idleUntil { detail()?.view?.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)?.title == title }
    return detail()!!
}
