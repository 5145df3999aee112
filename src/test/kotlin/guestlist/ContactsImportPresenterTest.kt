package guestlist

import com.bravatec.android.lib.base.classes.ViewState
import contactsimport.ContactsImportContent
import guestlist.contacts.ContactsImportPresenter
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** Picked contacts imported as guests of an event, through the contacts import presenter. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ContactsImportPresenterTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSelectedContactsBecomeGuestsOfTheEvent() {
        val eventId = support.eventId()
        val contacts = support.koin.get<ContactsImportPresenter> { parametersOf(eventId) }
        val states = mutableListOf<ViewState>()
        contacts.viewState.observeForever { states.add(it) }

        contacts.importFromJson("""[{"name":"Nora Blanco","email":"nora@mail.example"},{"name":"Ivo Santos","phone":"600111222"},{"name":"Zoe Lind"}]""")
        idleUntil { contacts.filteredContacts.isNotEmpty() }
        contacts.filteredContacts.filterIsInstance<ImportedContact>().filter { it.name != "Zoe Lind" }.forEach { it.isSelected = true }
        contacts.importSelectedContacts()
        idleUntil { (states.lastOrNull() as? ViewState.Content<*>)?.value == ContactsImportContent.Imported }

        assertEquals(ContactsImportContent.Imported, (states.last() as ViewState.Content<*>).value)
        val guests = support.server.store().table("guests").all().filter { it["userId"].asInt == support.user.id }
            .filter { it["events"].asJsonObject.has("$eventId") && it["name"].asString != "Alex" }
        assertEquals(setOf("Ivo Santos", "Nora Blanco nora@mail.example"),
            guests.map { "${it["name"].asString} ${it["surname"].asString} ${it["email"].asString}".trim() }.toSet())
    }
}
