/*
 * Drives the guest list's search end to end under Robolectric. A new user gets two seeded guests
 * and the native guest list opens. The toolbar's search action opens the search dialog, and a
 * partial name must narrow the results to one guest. Tapping that guest must open the guest form
 * with the first and last name in separate fields. The main looper is advanced by hand between
 * steps, because work posted to it runs only when it is idled.
 */
package guestlist

import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import quarilin.QuariLinDialogFragment
import search.SearchGuestDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import support.PASSWORD
import support.idleUntil
import support.newUser
import support.openNativeGuestList
import support.seedGuestList
import java.time.Duration

/** A guest found through the guest list's search, on the list a new user reaches from the launcher. */
@RunWith(RobolectricTestRunner::class)
class GuestSearchTest {

    private val server = LocalApiServer.startShared()

    @After
    fun tearDown() {
        // Lets queued and delayed main-thread tasks run out before stopKoin, so they don't run
        // after the container is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        stopKoin()
    }

    @Test
    fun aGuestFoundByPartOfTheNameOpensInTheGuestForm() {
        val user = newUser(server)
        seedGuestList(server, user, null, "Lia Mora", "Teo Vidal")
        val guestList = openNativeGuestList(user, PASSWORD, "Teo Vidal")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second of the clock's start are dropped
        guestList.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the search action opened no dialog or more than one.
        val search = guestList.childFragmentManager.fragments.filterIsInstance<SearchGuestDialog>().single().requireView()
        // "vid" is only part of "Vidal" and differs in case, yet the assertion below expects
        // exactly "Teo Vidal" and no "Lia Mora".
        search.findViewById<EditText>(R.id.searchInput).setText("vid")
        val results = search.findViewById<ListView>(R.id.results)
        assertEquals(listOf("Teo Vidal"), (0 until results.adapter.count).map { results.adapter.getItem(it).toString() })
        // Clicks position 0, the only result left after filtering.
        results.performItemClick(null, 0, 0)

        // A lambda rather than a value: the form is added asynchronously, so each call looks it up
        // again by its tag.
        val form = { guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment? }
        // Waits until the first-name field shows "Teo", taken from "Teo Vidal"; the last name is
        // then checked in its own field.
        idleUntil { form()?.view?.findViewById<EditText>(R.id.siv_view_holder_guest_information_name)?.text.toString() == "Teo" }
        assertEquals("Vidal", form()!!.requireView().findViewById<EditText>(R.id.siv_view_holder_guest_information_last_name).text.toString())
    }
}
