package guestlist

import app.guestlist.fragments.GuestListFragment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import citysearch.CitySearchDialogFragment
import com.google.android.material.appbar.MaterialToolbar
import guest.repository.GroupRepository
import net.wellavik.planner.ui.views.formlabel.FormLabelView
import quarilin.QuariLinDialogFragment
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import guest.repository.GuestRepository
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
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
import support.tap
import support.tapText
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

    /** Opens Lia Mora's form from her row in the list, and waits for her name in it. */
    private fun openLiasForm(guestList: GuestListFragment): QuariLinDialogFragment {
        tapText(guestList.requireView(), "Lia Mora")
        idleUntil { (guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment")?.view?.findViewById<EditText>(R.id.siv_view_holder_guest_information_name))?.text.toString() == "Lia" }
        return guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment
    }

    /** Taps the form label [labelId] on the tap target [targetId] a row looks up, and picks [choice] on the sheet [sheetTag] it opens. */
    private fun pick(form: QuariLinDialogFragment, labelId: Int, targetId: Int, sheetTag: String, choice: String) {
        tap(form.requireView().findViewById<View>(labelId).findViewById(targetId))
        tapText((form.childFragmentManager.findFragmentByTag(sheetTag) as DialogFragment).requireView(), choice)
    }

    private fun label(form: QuariLinDialogFragment, id: Int) = form.requireView().findViewById<FormLabelView>(id).text

    @Test
    fun aGroupAgeAndGenderPickedThroughTheFormsLabelsAreShownAndTheGroupIsSaved() {
        val guestList = openGuestList()
        @Suppress("UNCHECKED_CAST")
        val family = (koin.get<GroupRepository>().createGroup("Family").blockingGet() as Success<GroupEntity>).value
        val form = openLiasForm(guestList)
        pick(form, R.id.group_label, R.id.fvp_form_label_clear, "manage_guest_full_selector", "Family")
        pick(form, R.id.age_range_label, R.id.fvp_form_label_clear, "manage_guest_bottom_selector", "Child")
        pick(form, R.id.gender_label, R.id.fvp_form_label_clear, "manage_guest_bottom_selector", "Woman")
        assertEquals(listOf("Family", "Child", "Woman"), listOf(R.id.group_label, R.id.age_range_label, R.id.gender_label).map { label(form, it) })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        val saved = { server.store().table("guests").all().any { it["name"].asString == "Lia" && it["groupId"]?.takeUnless { g -> g.isJsonNull }?.asInt == family.id } }
        idleUntil(saved)
        assertTrue(saved())
    }

    @Test
    fun theFormsCountryListIsServedAndThePickedCountrysCitiesAreSearched() {
        val form = openLiasForm(openGuestList())
        tapText(form.requireView(), "Additional information")
        pick(form, R.id.country_label, R.id.label_text, "manage_guest_bottom_selector", "Spain")
        tap(form.requireView().findViewById<View>(R.id.city_label).findViewById(R.id.label_text))
        val cities = form.childFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment
        cities.requireView().findViewById<EditText>(R.id.input).setText("Ma")
        idleUntil { texts(cities.requireView()).contains("Madrid") }
        tapText(cities.requireView(), "Madrid")

        assertEquals(listOf("Spain", "Madrid"), listOf(R.id.country_label, R.id.city_label).map { label(form, it) })
    }
}
