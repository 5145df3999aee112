/*
 * Checks the web bridge's contacts import started from a page. A user signs in from the launcher,
 * and a fake contacts provider plus the READ_CONTACTS permission are installed. The first web
 * tab's bridge is then called with a JSON body holding a target URL. The native
 * ContactsImportDialog must list the phone's contacts, and one contact is picked before the
 * toolbar's import action runs. The test passes only when the server's guests table holds exactly
 * that contact for this user and the page has navigated to the target.
 */
package guestlist

import android.Manifest
import android.os.Looper
import android.provider.ContactsContract.AUTHORITY
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.EventDetailScreenTest
import app.webbridge.JavascriptProxy
import com.google.android.material.appbar.MaterialToolbar
import contacts.importer.ContactsImportDialog
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import stubs.server.LocalApiServer
import support.idleUntil
import support.signInFromLauncher
import support.bridgeOf
import support.showFirstWebTab
import support.texts
import java.time.Duration

/** A page's contacts import (the bridge's appImportContacts): the phone's contacts picked in the native import join the guest list, then the page's target opens. */
@RunWith(RobolectricTestRunner::class)
class PageContactsImportTest {

    private val server = LocalApiServer.startShared()

    private var screen: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun tearDown() {
        // Each call is null-safe, so a test that failed before sign-in still reaches stopKoin.
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }

    @Test
    fun contactsPickedAfterAPageAsksForTheImportAreAddedAndThePagesTargetOpens() {
        // The nanoTime suffix keeps the e-mail unique on the shared server across tests.
        val user = server.store().addUser("contacts${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        // also stores the controller in screen before get(), so tearDown can close the activity
        // even if a later step fails.
        val main = signInFromLauncher(user, "secret123", mapOf("covid19_banner_enabled" to true)).also { screen = it }.get()
        ShadowContentResolver.registerProviderInternal(AUTHORITY, EventDetailScreenTest.PhoneContacts())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val page = showFirstWebTab(main).getWebView()!!
        val target = "https://www.nuptials.example/guests?imported=1"
        bridgeOf(page).appImportContacts("""{"url":"$target"}""")

        val dialog = { main.supportFragmentManager.fragments.filterIsInstance<ContactsImportDialog>().firstOrNull() }
        idleUntil { dialog()?.view?.findViewById<RecyclerView>(R.id.rvContacts)?.adapter?.itemCount ?: 0 > 0 }
        val list = dialog()!!.requireView().findViewById<RecyclerView>(R.id.rvContacts)
        // Lays the list out by hand so the RecyclerView creates child views; without a layout
        // childCount stays zero and no row could be clicked.
        list.layout(0, 0, 1080, 4000)
        // Moves the main-looper clock past one second before the row tap, and again before the
        // import action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Nora Blanco" in texts(it) }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        dialog()!!.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_import, 0)

        // Reads this user's guests straight from the server's store as "name surname" strings,
        // freshly on each call.
        val imported = { server.store().table("guests").all().filter { it["userId"].asInt == user.id }.map { "${it["name"].asString} ${it["surname"].asString}" } }
        // The import request and the page's navigation both finish asynchronously, so the test
        // polls for both together.
        idleUntil { imported().isNotEmpty() && page.url == target }
        assertEquals(listOf("Nora Blanco"), imported())
        assertEquals(target, page.url)
    }
}
