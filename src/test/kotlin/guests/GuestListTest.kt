/*
 * Tests the guest list through the objects the app's Koin graph hands out after a freshly created
 * user, whose guest list has been seeded on the local API server, signs in from the launcher.
 * Before each test, signIn seeds the server, starts MainActivity with the given flags and takes
 * Koin from the application; after each test, tearDown destroys that activity and stops Koin, so
 * every test resolves from a graph of its own. Tests call repositories, sources and view models
 * directly, then check both what they return (Result or ViewState) and the rows written to the
 * server's store tables.
 */
package guests

import app.guest.rsvp.ResultFetcher
import app.guest.save.SaveGuestError
import app.guest.save.SaveGuestSource
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.GuestRepository
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import app.result.Value
import app.rsvp.invitations.RsvpOnlineInvitationsView
import java.io.File
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.OnlineInvitationState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.guestlist.action.GuestListAction
import app.guestlist.email.RsvpGuestEmailViewModel
import app.guestlist.view.GuestListView
import app.guestlist.viewmodel.GuestListViewModel
import bif.form.EmailFormResult
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.rsvp.message.RequestMessageViewModel
import guestlist.state2.SealedState
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.robolectric.android.controller.ActivityController
import support.idleUntil
import support.newUser
import support.seedGuestList
import support.signInFromLauncher
import stubs.server.LocalApiServer
import website.WebsiteInfoSource


/** The guest list's rules and error paths, on the objects the app's Koin gives once a new user has logged in from the launcher. */
@RunWith(RobolectricTestRunner::class)
class GuestListTest {

    private val server = LocalApiServer.startShared()
    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own user from
     * newUser on this server.
     */
    private val user = newUser(server)
    private var eventId = 0
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var koin: Koin

    @Before
    fun signIn() {
        // Seeding runs first, so eventId is already set when the app starts and when any test body
        // uses it.
        eventId = seedGuestList(server, user, null)
        main = signInFromLauncher(user, flags = mapOf("native_guestlist_enabled" to true, "covid19_banner_enabled" to true))
        // Taken after sign-in, so every koin.get in the tests resolves against the graph the
        // running app built; tearDown's stopKoin throws that graph away.
        koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()
    }

    @After
    fun tearDown() {
        // The activity is driven through pause, stop and destroy, in lifecycle order, before Koin
        // is stopped.
        main.pause().stop().destroy()
        // Clears the global Koin context; Koin refuses to start again while a context is still
        // running, so the next test's application could not set up its graph without this.
        stopKoin()
    }

    /**
     * Resolved from koin on every access, so it may only be read after signIn has assigned koin.
     */
    private val guests: GuestRepository get() = koin.get()

    /**
     * An unchecked cast: a Failure throws ClassCastException at the call, and the test fails there
     * rather than at an assertion.
     */
    private fun <T> Result<T, *>.value(): T = (this as Success<T>).value

    /** Adds "[name] Mora" to the main event, with [email]; gives the guest's id. */
    private fun addGuest(name: String, email: String): Int {
        // Creates the guest on the main event through the repository, blocks for the single result
        // and unwraps the Success; a Failure throws through value().
        val guest = guests.createGuest(GuestInfoInput("$name Mora", 0, false, null, listOf(eventId))).blockingGet().value()
        // The email is written straight into the server's guests row found by the returned id, so
        // the app only sees it on its next load; single throws unless exactly one row has that id.
        server.store().table("guests").all().single { it["id"].asInt == guest.id }.addProperty("email", email)
        return guest.id
    }

    @Test
    fun anEmptyGuestListOffersItsOnboardingOnlyOnTheFirstLoad() {
        val home = koin.get<GuestListView> { parametersOf("onboarding") }
        // Two loads in a row; each records the state before refreshing, waits for a new Loaded
        // content, and keeps its showOnBoarding flag.
        val loads = (1..2).map {
            val before = home.viewState.value
            home.refreshGuestList()
            // The identity check !== before keeps the second pass from accepting the state the
            // first load left behind.
            idleUntil { home.viewState.value !== before && (home.viewState.value as? ViewState.Content<*>)?.value is GuestListAction.Loaded }
            ((home.viewState.value as ViewState.Content<*>).value as GuestListAction.Loaded).showOnBoarding
        }
        assertEquals(listOf(true, false), loads)
    }

    @Test
    fun aGuestGivenAnEmailCanBePickedForAnRsvpRequestAndAShortMessageWithoutAModeIsRefused() {
        // Lia is stored with an email and Teo with an empty one, so at first only Lia could be
        // picked.
        addGuest("Lia", "lia@mail.example")
        val teo = addGuest("Teo", "")
        val picked = koin.get<GuestListViewModel> { parametersOf(eventId) }
        picked.loadGuests()
        // The test treats EmptyState as content as the sign that loadGuests has finished and
        // guests has been filled.
        idleUntil { (picked.viewState.value as? ViewState.Content<*>)?.value == SealedState.EmptyState }
        assertEquals("", picked.guests.filterIsInstance<RSVPGuest>().single { it.id == teo }.email)

        val emails = koin.get<RsvpGuestEmailViewModel>()
        // Saves Teo's email through the email view model; its Saved result sits inside
        // viewState.value?.content, not in viewState.value itself.
        emails.saveEntity(teo, "teo@mail.example")
        idleUntil { (emails.viewState.value?.content as? ViewState.Content<*>)?.value is EmailFormResult.Saved }
        // Reloads and waits until Teo comes back with a non-empty email, so the change has gone
        // through the server.
        picked.loadGuests()
        idleUntil { picked.guests.filterIsInstance<RSVPGuest>().any { it.id == teo && it.email.isNotEmpty() } }
        // The lowercase query is expected to match both guests' "Mora" surname.
        picked.filterGuests("mora")
        // Selection is set on the filtered items themselves: a guest is picked only if they have
        // an email, which by now holds for both Lia and Teo.
        picked.filteredGuests.filterIsInstance<RSVPGuest>().forEach { it.isSelected = it.email.isNotEmpty() }
        // Names are sorted so the check does not depend on the view model's order.
        assertEquals(listOf("Lia Mora", "Teo Mora"), picked.selectedGuests.map { it.fullName() }.sorted())

        val request = koin.get<RequestMessageViewModel> { parametersOf(listOf(teo)) }
        val states = mutableListOf<ViewState>()
        // observeForever also hands over a value that is already set, so single() below holds only
        // if nothing is posted before sendMessage.
        request.viewState.observeForever { states += it }
        request.messageText = "Come?"
        request.sendMessage()
        idleUntil { states.isNotEmpty() }
        // Exactly one state arrives, and it carries two errors, one for each thing the short,
        // mode-less request lacks.
        assertEquals(2, (states.single() as ViewState.MultipleErrors<*>).errors.size)
        // No guestMessages row was written for this user, so the refused request never reached the
        // server.
        assertTrue(server.store().table("guestMessages").all().none { it["userId"].asInt == user.id })
    }

    @Test
    fun weddingWebsiteIsCreatedAndOfferedInTheRsvpRequestForm() {
        val site = koin.get<WebsiteInfoSource>()
            .getWebsiteInfo(WebsiteInfoInput("Ana & Ben", "https://www.nuptials.example", 0L, null), WeddingWebsiteEntity::class)
            .blockingGet().value()
        // The expected URL is the given base, then /web/, then a slug of the names: "Ana & Ben"
        // becomes "ana-ben".
        assertEquals("https://www.nuptials.example/web/ana-ben", site.url)
        // The RSVP request form fetched afterwards reports the same URL, so the form takes the
        // site that was just created.
        assertEquals(site.url, koin.get<ResultFetcher>().fetch(RequestFormEntity::class).blockingGet().value().websiteUrl)
    }

    @Test
    fun invalidInputComesBackAsTheErrorsTheAppMaps() {
        // A blank name with no events comes back as a Failure holding SaveGuestError.NotSaved, not
        // as an exception.
        val saved = koin.get<SaveGuestSource>().saveGuest(SaveGuestInput("  ", 0, false, emptyList()), GuestInfoEntity::class).blockingGet()
        assertTrue(saved is Failure && saved.error is SaveGuestError.NotSaved)

        // An event id the server does not know leads to a Failure holding NotFound.
        val unknownEvent = guests.createGuest(GuestInfoInput("Eva Sanz", 0, false, null, listOf(999999))).blockingGet()
        assertTrue(unknownEvent is Failure && unknownEvent.error is NotFound)
        // The guest home still counts 0 guests, so neither failed call left a guest behind.
        assertEquals(0, guests.getGuestHome().blockingGet().value().totalGuests)
    }

    @Test
    fun aFilledInInvitationWithACoverIsSavedAsATemplateAndTheNextSaveUpdatesIt() {
        val editor = koin.get<RsvpOnlineInvitationsView>()
        val states = mutableListOf<Any?>()
        // Content is unwrapped so awaitState can match OnlineInvitationState classes directly; any
        // other state is recorded as it is.
        editor.viewState.observeForever { states += (it as? ViewState.Content<*>)?.value ?: it }
        // Waits until the most recent state is of the given class and returns it cast; an earlier
        // match does not count once a later state has arrived.
        fun <T> awaitState(type: Class<T>): T { idleUntil { type.isInstance(states.lastOrNull()) }; return type.cast(states.last()) }

        // Each call below is followed by a wait for the state it leads to, so the steps run in
        // order: hideLoading gives InvitationLoaded, removeInvitation gives EventSelected for
        // eventId, and showFile gives CoverUploaded.
        editor.hideLoading()
        awaitState(OnlineInvitationState.InvitationLoaded::class.java)
        editor.removeInvitation(eventId)
        assertEquals(eventId, awaitState(OnlineInvitationState.EventSelected::class.java).event.id)
        // A temporary .jpg holding 64 bytes, so the cover upload has content.
        editor.showFile(File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        awaitState(OnlineInvitationState.CoverUploaded::class.java)
        // The six values are set one by one; the assertions below show where they land: IdValue
        // becomes title, TextValue message, LabelValue userName, NameValue partnerName and the
        // VendorInfo2 text location.
        listOf(Value.IdValue("Our big day"), Value.LabelValue("Ana"), Value.NameValue("Ben"), Value.TextValue("Join us in June"),
            Value.VendorInfo2("Old Mill", null), Value.LongValue(1_790_000_000L)).forEach { editor.setStatus(it, false) }

        // This call leads to the save; the TemplateSaved state names the template after the
        // IdValue.
        editor.showEmptyState()

        assertEquals("Our big day", awaitState(OnlineInvitationState.TemplateSaved::class.java).name)
        // A lambda, so each call re-reads the row; single fails if a save added a second template
        // row for the user.
        val template = { server.store().table("invitationTemplates").all().single { it["userId"].asInt == user.id } }
        val saved = template()
        assertEquals(listOf("Our big day", "Join us in June", "Ana", "Ben", "Old Mill"),
            listOf("title", "message", "userName", "partnerName", "location").map { saved[it].asString })
        assertEquals(eventId, saved["eventId"].asInt)
        // The editor's list holds exactly the one template that was stored.
        assertEquals(listOf(saved["id"].asInt), editor.invitationTemplates.map { it.id })

        editor.setStatus(Value.IdValue("Our wedding day"), false)
        editor.showEmptyState()
        // Waits until the second save's title shows in the stored row.
        idleUntil { template()["title"].asString == "Our wedding day" }
        // The id has not changed, so the second save updated the template instead of inserting a
        // new one.
        assertEquals(saved["id"].asInt, template()["id"].asInt)
    }
}
