package guests

import app.guest.rsvp.ResultFetcher
import app.guest.save.SaveGuestError
import app.guest.save.SaveGuestSource
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import eventdetail.EventDetailUseCase
import eventdetail.UseCaseError
import guest.importer.ImportGuestUseCase
import guest.repository.EventRepository
import guest.repository.GroupRepository
import guest.repository.GuestRepository
import guest.repository.InvitationRepository
import guest.repository.WeddingRepository
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import guest.usecase.GuestConfirmation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer
import stubs.server.Store
import website.WebsiteInfoSource

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GuestListTest {

    private val server = LocalApiServer.startShared()
    private lateinit var user: Store.User

    @Before
    fun signIn() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(libPreferencesModule, httpClientModule(), guestsModule(API, { true }))
        }
        // Signed in as the app does: the session cookies go out on every call in x-app-session-cookie.
        user = server.store().addUser("guests${System.nanoTime()}@nuptials.example", "secret123", "Alex")
        val session = server.store().openSession(user)
        val cookie = "PHPSESSID=${session["phpSessionId"].asString}; UC=${session["uc"].asString}; " +
            "tkww-access-token=${session["tkwwAccessToken"].asString}"
        get<HttpClient>(HttpClient::class.java).dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", cookie) })
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private val guests: GuestRepository get() = get(GuestRepository::class.java)
    private val events: EventRepository get() = get(EventRepository::class.java)

    private fun <T> Result<T, *>.value(): T = (this as Success<T>).value

    private fun mainEventId(): Int = guests.getGuestHome().blockingGet().value().eventList.single().id

    @Test
    fun guestsAddedEditedConfirmedAndRemovedShowInTheListAndCounts() {
        val eventId = mainEventId()
        val ana = guests.createGuest(GuestInfoInput("Ana Lopez", 0, false, null, listOf(eventId))).blockingGet().value()
        val ben = guests.createGuest(GuestInfoInput("Ben Ross", 0, false, null, listOf(eventId))).blockingGet().value()
        assertEquals("Ana", ana.name)
        assertEquals("Lopez", ana.surname)

        guests.updateGuest(ben.id, GuestInfoInput("Benjamin Ross", 2, false, null, listOf(eventId))).blockingGet().value()
        events.updateGuestsStatus(eventId, listOf(ana.id), 1).blockingGet().value()

        var home = guests.getGuestHome().blockingGet().value()
        assertEquals(listOf("Ana", "Benjamin"), home.guests.map { it.name })
        assertEquals(2, home.totalGuests)
        assertEquals(1, home.totalAttending)
        assertEquals(1, home.totalDeclined)
        assertEquals(listOf(2), home.eventList.map { it.totalGuests })

        guests.deleteGuests(listOf(ana.id)).blockingGet().value()
        home = guests.getGuestHome().blockingGet().value()
        assertEquals(listOf("Benjamin"), home.guests.map { it.name })
        assertEquals(0, home.totalAttending)
        assertEquals(listOf("Benjamin"), guests.searchGuests("ross").blockingGet().value().map { it.name })
    }

    @Test
    fun eventsTablesMenusAndGroupsAreCreatedRenamedDeletedAndGuestsMoveBetweenThem() {
        val dinnerId = events.createEvent("Dinner", true, true).blockingGet().value()
        events.updateEvent(dinnerId, "Rehearsal dinner", true, true).blockingGet().value()
        val guest = guests.createGuest(GuestInfoInput("Carla Diaz", 0, false, null, listOf(dinnerId))).blockingGet().value()

        val table1 = events.createTable(dinnerId, "Table 1", "round", 8, null).blockingGet().value()
        val table2 = events.createTable(dinnerId, "Table 2", "round", 8, null).blockingGet().value()
        guests.assignGuestsToTable(listOf(guest.id), table1.id, dinnerId).blockingGet().value()
        guests.assignGuestsToTable(listOf(guest.id), table2.id, dinnerId).blockingGet().value()
        events.deleteTable(table1.id, dinnerId).blockingGet().value()

        val fish = events.createMenuItem(dinnerId, "Fish").blockingGet().value()
        events.updateMenuItem(fish.id, dinnerId, "Sea bass").blockingGet().value()
        guests.assignGuestsToMenu(listOf(guest.id), fish.id, dinnerId).blockingGet().value()

        val groups: GroupRepository = get(GroupRepository::class.java)
        val family = groups.createGroup("Family").blockingGet().value()
        groups.updateGroup(family.id, "Bride's family").blockingGet().value()
        guests.assignGuestsToGroup(listOf(guest.id), family.id).blockingGet().value()

        val detail = events.getEventDetail(dinnerId).blockingGet().value()
        assertEquals("Rehearsal dinner", detail.title)
        assertEquals(listOf(table2.id), detail.tables.map { it.id })
        assertEquals(listOf(guest.id), detail.tables.single().guestIds)
        assertEquals(listOf("Sea bass" to 1), detail.menus.map { it.title to it.guestCount })
        val seated = detail.guests.single()
        assertEquals(table2.id, seated.tableId)
        assertEquals("Bride's family", seated.group)

        groups.deleteGroup(family.id).blockingGet().value()
        events.deleteMenu(fish.id, dinnerId).blockingGet().value()
        assertTrue(events.getMenuItems(dinnerId).blockingGet().value().isEmpty())
        events.deleteEvent(dinnerId).blockingGet().value()
        val home = guests.getGuestHome().blockingGet().value()
        assertTrue(home.groups.isEmpty())
        assertEquals(listOf(guest.id), home.guests.map { it.id })
        assertTrue(home.guests.single().eventList.isEmpty())
        assertTrue(events.getEventDetail(dinnerId).blockingGet() is Failure)
    }

    @Test
    fun rsvpRequestIsSentToGuestsWithAnEmailAndTheirAnswerIsReadBack() {
        val eventId = mainEventId()
        val guest = guests.createGuest(GuestInfoInput("Dana Ruiz", 0, false, null, listOf(eventId))).blockingGet().value()
        val invitations: InvitationRepository = get(InvitationRepository::class.java)
        val message = InvitationMessageInput("Will you come?", listOf(guest.id), false, true)

        val withoutEmail = invitations.updateInvitationMessage(message).blockingGet()
        assertTrue(withoutEmail is Failure && withoutEmail.error is BadRequest)

        val wedding: WeddingRepository = get(WeddingRepository::class.java)
        wedding.updateGuestEmail(guest.id, "dana@example.org").blockingGet().value()
        assertEquals(true, invitations.updateInvitationMessage(message).blockingGet().value())

        events.updateGuestsStatus(eventId, listOf(guest.id), 1).blockingGet().value()
        val answered = wedding.getEventGuests(eventId).blockingGet().value().single()
        assertEquals("dana@example.org", answered.email)
        assertEquals(1, answered.status)
    }

    @Test
    fun importedContactsAndApprovedPendingGuestsJoinTheList() {
        val eventId = mainEventId()
        val contacts = listOf(ImportGuestInput.ContactInfo("Fran Gil", "fran@example.org"), ImportGuestInput.ContactInfo("Gus Vidal"))
        get<ImportGuestUseCase>(ImportGuestUseCase::class.java).importGuest(ImportGuestInput(contacts, eventId)).blockingGet().value()

        // A guest who answered on the wedding website waits for the couple's approval.
        val pending = server.store().table("guests").insert(Json.obj("userId", user.id, "name", "Hugo", "surname", "Paz",
            "email", "", "phone", "", "age", 0, "awaitingApproval", true, "events", Json.obj()), "id")
        val pendingId = pending["id"].asInt
        assertEquals(listOf(pendingId), guests.getSolviLia().blockingGet().value().guests.map { it.id })
        assertEquals(2, guests.getGuestHome().blockingGet().value().totalGuests)

        get<GuestConfirmation>(GuestConfirmation::class.java).confirm(pendingId).blockingGet().value()
        assertTrue(guests.getSolviLia().blockingGet().value().guests.isEmpty())
        val home = guests.getGuestHome().blockingGet().value()
        assertEquals(listOf("Fran", "Gus", "Hugo"), home.guests.map { it.name })
        assertEquals(listOf(2), home.eventList.map { it.totalGuests })
    }

    @Test
    fun weddingWebsiteIsCreatedAndOfferedInTheRsvpRequestForm() {
        val site = get<WebsiteInfoSource>(WebsiteInfoSource::class.java)
            .getWebsiteInfo(WebsiteInfoInput("Ana & Ben", "https://www.nuptials.example", 0L, null), WeddingWebsiteEntity::class)
            .blockingGet().value()
        assertEquals("https://www.nuptials.example/web/ana-ben", site.url)

        val form = get<ResultFetcher>(ResultFetcher::class.java).fetch(RequestFormEntity::class).blockingGet().value()
        assertEquals(site.url, form.websiteUrl)
    }

    @Test
    fun invalidInputComesBackAsTheErrorsTheAppMaps() {
        val saved = get<SaveGuestSource>(SaveGuestSource::class.java)
            .saveGuest(SaveGuestInput("  ", 0, false, emptyList()), GuestInfoEntity::class).blockingGet()
        assertTrue(saved is Failure && saved.error is SaveGuestError.NotSaved)

        val unknownEvent = guests.createGuest(GuestInfoInput("Eva Sanz", 0, false, null, listOf(999999))).blockingGet()
        assertTrue(unknownEvent is Failure && unknownEvent.error is NotFound)
        assertEquals(0, guests.getGuestHome().blockingGet().value().totalGuests)

        val detail = get<EventDetailUseCase>(EventDetailUseCase::class.java)
            .fetchEventDetail(999999, EventDetailEntity::class).blockingGet()
        assertTrue(detail is Failure && detail.error is UseCaseError.NotFoundError)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
