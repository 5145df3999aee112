package guestlist

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.ui.toast.Event
import cards.CardTestSupport
import com.google.android.material.appbar.MaterialToolbar
import contacts.importer.ContactsImportDialog
import events.SharedEvents
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import support.texts
import java.time.Duration

/** Two of the picked contacts are ticked on the import screen and become guests of the event, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ContactsImportDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun twoTickedContactsAreImportedAsGuestsOfTheEvent() {
        val eventId = support.eventId()
        var imported = false
        var refreshed = false
        val dialog = support.show(ContactsImportDialog.create(eventId, { imported = true }, { refreshed = true }))

        support.koin.get<SharedEvents>().importedContacts.value = Event(JSONArray(
            """[{"name":"Nora Blanco","email":"nora@mail.example"},{"name":"Ivo Santos","phone":"600111222"},{"name":"Zoe Lind"}]"""))
        val list = support.view<RecyclerView>(dialog, "rvContacts")
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        CardTestSupport.layOut(list)
        for (name in listOf("Nora Blanco", "Ivo Santos")) {
            // Taps closer than a second apart are dropped by the rows' click listeners.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }
            row.performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val toolbar = support.view<MaterialToolbar>(dialog, "toolbar")
        val importId = dialog.resources.getIdentifier("action_import", "id", dialog.requireContext().packageName)
        assertTrue(toolbar.menu.findItem(importId).isEnabled)
        toolbar.menu.performIdentifierAction(importId, 0)
        idleUntil { imported }

        assertTrue(refreshed)
        val guests = support.server.store().table("guests").all().filter { it["userId"].asInt == support.user.id }
            .filter { it["events"].asJsonObject.has("$eventId") && it["name"].asString != "Alex" }
        assertEquals(setOf("Ivo Santos", "Nora Blanco nora@mail.example"),
            guests.map { "${it["name"].asString} ${it["surname"].asString} ${it["email"].asString}".trim() }.toSet())
    }
}
