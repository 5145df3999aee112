package quarilin

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import guestlist.GuestScreenSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import java.time.Duration

/** The guest form, opened for a served guest, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class QuariLinDialogTest {

    private val support = GuestScreenSupport()
    private var savedFromGroups: Boolean? = null

    @After
    fun tearDown() = stopKoin()

    private fun row(guestId: Int) = support.server.store().table("guests").all().single { it["id"].asInt == guestId }

    private inline fun <reified V : View> QuariLinDialogFragment.find(name: String): V =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    /** Opens the form of a served guest "Lia Mora" and waits for her name to show. */
    private fun openServedGuest(): Pair<QuariLinDialogFragment, Int> {
        support.addGuest("Lia Mora", support.eventId())
        val guestId = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id }["id"].asInt
        val dialog = support.show(QuariLinDialogFragment.Factory.newInstance(guestId = guestId, onGuestSaved = { savedFromGroups = it }))
        idleUntil { dialog.view?.let { dialog.find<EditText>("siv_view_holder_guest_information_name").text.toString() } == "Lia" }
        return dialog to guestId
    }

    private fun QuariLinDialogFragment.save() {
        // The toolbar takes no click in its first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        find<MaterialToolbar>("toolbar").menu.performIdentifierAction(resources.getIdentifier("action_save", "id", requireContext().packageName), 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun renamingAGuestAndSavingKeepsTheNewNameOnTheServer() {
        val (dialog, guestId) = openServedGuest()
        dialog.find<EditText>("siv_view_holder_guest_information_name").setText("Lena")
        dialog.save()
        idleUntil { savedFromGroups != null }

        val row = row(guestId)
        assertEquals(listOf("Lena", "Mora"), listOf(row["name"].asString, row["surname"].asString))
        assertEquals(1, row["events"].asJsonObject.size())
    }

    @Test
    fun aGuestWithoutANameIsNotSaved() {
        val (dialog, guestId) = openServedGuest()
        dialog.find<EditText>("siv_view_holder_guest_information_name").setText("")
        dialog.find<EditText>("siv_view_holder_guest_information_last_name").setText("")
        dialog.save()
        idleUntil { dialog.find<TextView>("error_text").text.isNotEmpty() }

        val nameError = dialog.resources.getIdentifier("open_guest_list_guest_name_error", "string", dialog.requireContext().packageName)
        assertEquals(dialog.getString(nameError), dialog.find<TextView>("error_text").text.toString())
        assertEquals("Lia", row(guestId)["name"].asString)
        assertEquals(null, savedFromGroups)
    }
}
