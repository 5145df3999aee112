/*
 * Drives the couple's path to the create-website dialog on a signed-in main screen. A guest is
 * added through the guest repository, and a page link opens the native guest list. That list's
 * add-guests button opens the online-invitation editor, whose website card opens the dialog. The
 * test fills in the partner's name, picks a date and saves from the toolbar. It then checks both
 * the website record the local API server keeps and the text the card shows.
 */
package app.valnevia

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.guestlist.fragments.GuestListFragment
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import guest.repository.GuestRepository
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import planner.accessibility.RsvpEditOnlineInvitationsDialogFragment
import stubs.server.LocalApiServer
import support.followLinkInPage
import support.newUser
import support.signInFromLauncher
import support.idleUntil
import support.tap
import support.texts
import java.time.Duration

/** The create-website dialog as the couple reaches it: the native guest list's online-invitation editor, whose website card opens it while they have no website. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WeddingWebsiteDialogTest {

    private val server = LocalApiServer.startShared()
    /**
     * Koin is taken from the application the runner starts, so the test reaches the same container
     * the app's screens resolve from.
     */
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    /**
     * Stays null if the test fails before sign-in returns, which the safe calls in tearDown allow
     * for.
     */
    private var main: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Resolves an id by its resource name at run time, for ids the test does not reach through R.
     * getIdentifier gives 0 for an unknown name, and then nothing is found. requireView throws if
     * the fragment has no view yet.
     */
    private fun <T : View> Fragment.find(name: String): T =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    @Test
    fun theWebsiteCreatedFromTheInvitationEditorIsKeptUnderTheCouplesNamesAndShownOnItsCard() {
        val user = newUser(server, "Alba")
        // The flags passed to sign-in turn on the native guest list that the link below is
        // expected to open.
        val activity = signInFromLauncher(user, flags = mapOf("covid19_banner_enabled" to true, "native_guestlist_enabled" to true)).also { main = it }.get()
        val guests = koin.get<GuestRepository>()
        @Suppress("UNCHECKED_CAST")
        val event = (guests.getGuestHome().blockingGet() as Success<GuestHomeEntity>).value.eventList.first()
        // A guest is created before the list opens, so the wait below can use the guest's name as
        // the sign that the served list has been drawn.
        guests.createGuest(GuestInfoInput("Lia Mora", 0, false, null, listOf(event.id))).blockingGet()
        followLinkInPage(activity, "https://www.nuptials.example/tools/Guests")
        idleUntil { (activity.deepNavigator.currentScreen as? GuestListFragment)?.view?.let { "Lia Mora" in texts(it) } == true }
        val guestList = activity.deepNavigator.currentScreen as GuestListFragment
        tap(guestList.requireView().findViewById(R.id.btAddGuests))
        // This is a lambda, not a value, because the editor is added later. Each call looks it up
        // again among the guest list's child fragments.
        val editor = { guestList.childFragmentManager.fragments.filterIsInstance<RsvpEditOnlineInvitationsDialogFragment>().firstOrNull() }
        // The submit container turning visible is taken as the editor having loaded, and only then
        // is the website card looked up.
        idleUntil { editor()?.view?.findViewById<View>(R.id.submitContainer)?.visibility == View.VISIBLE }
        val card = editor()!!.requireView().findViewById<View>(R.id.weddingCard)

        tap(card)
        // The dialog is added to the editor's child fragment manager under its class's simple
        // name. The cast fails the test if tapping the card opened nothing.
        val dialog = editor()!!.childFragmentManager.findFragmentByTag(ValneViaDialogFragment::class.java.simpleName) as ValneViaDialogFragment
        idleUntil { dialog.view != null }
        dialog.find<GPEditText>("partnerName").setText("Nico Ruiz")
        // The URL field fills itself from the names: the user "Alba" and the partner "Nico Ruiz"
        // become lower-case words joined by "-and-" and hyphens.
        assertEquals("alba-and-nico-ruiz", dialog.find<GPEditText>("url").getText())
        // The editor has no wedding day yet, so the dialog asks for one.
        tap(dialog.find<ViewGroup>("date").getChildAt(1))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Advancing the main looper's clock two seconds lets delayed work from the date pick run
        // before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Save is a toolbar menu item, triggered through the menu by its resource name rather than
        // by tapping a view.
        dialog.find<MaterialToolbar>("toolbar").menu.performIdentifierAction(dialog.resources.getIdentifier("save", "id", activity.packageName), 0)

        idleUntil { texts(card).any { "alba-and-nico-ruiz" in it } }
        // single fails if this user has no website record or more than one, so the save must
        // create exactly one.
        val site = server.store().table("weddingWebsites").all().single { it["userId"].asInt == user.id }
        assertEquals("https://www.nuptials.example/web/alba-and-nico-ruiz", site["url"].asString)
        // The card's texts serve as the failure message, so a failing run shows what the card
        // displays.
        assertTrue(texts(card).toString(), texts(card).any { "alba-and-nico-ruiz" in it })
    }
}
