package guestlist

import app.guestlist.fragments.GuestListFragment
import android.os.Looper
import android.view.View
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import guest.repository.GuestRepository
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import planner.accessibility.RsvpEditOnlineInvitationsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import support.followLinkNatively
import support.idleUntil
import support.signIn
import support.texts
import java.time.Duration

/** The native guest list, opened from a guest-list link the main screen's URL router follows, over the guests the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class GuestListScreenTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    /** Signs a user in with two guests and follows a guest-list link until the native list shows them. */
    private fun openGuestList(): GuestListFragment {
        signIn(server, koin.get<HttpClient>())
        val guests = koin.get<GuestRepository>()
        @Suppress("UNCHECKED_CAST")
        val eventId = (guests.getGuestHome().blockingGet() as Success<GuestHomeEntity>).value.eventList.first().id
        for (name in listOf("Lia Mora", "Teo Vidal")) {
            guests.createGuest(GuestInfoInput(name, 0, false, null, listOf(eventId))).blockingGet()
        }
        val activity = followLinkNatively(koin, "native_guestlist_enabled", "/tools/Guests")
        idleUntil { activity.deepNavigator.currentScreen is GuestListFragment }
        val guestList = activity.deepNavigator.currentScreen as GuestListFragment
        idleUntil { guestList.view?.let { texts(it).contains("Teo Vidal") } == true }
        return guestList
    }

    @Test
    fun aGuestListLinkOpensTheGuestListWithTheServedGuests() {
        val guestList = openGuestList()
        assertEquals(listOf("Lia Mora", "Teo Vidal"), texts(guestList.requireView()).filter { it == "Lia Mora" || it == "Teo Vidal" })
    }

    @Test
    fun theSendMessageButtonOnLegacyNavigationOpensTheOnlineInvitationEditor() {
        val guestList = openGuestList()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second of the clock's start are dropped
        guestList.requireView().findViewById<View>(R.id.btAddGuests).performClick()
        idleUntil { guestList.childFragmentManager.fragments.any { it is RsvpEditOnlineInvitationsDialogFragment && it.view != null } }
        assertTrue(guestList.childFragmentManager.fragments.any { it is RsvpEditOnlineInvitationsDialogFragment && it.view != null })
    }
}
