package quarilin

import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.material.appbar.MaterialToolbar
import guestlist.GuestScreenSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** The guest form, opened for a served guest, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class QuariLinDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    private fun guestRow(name: String) =
        support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == name }

    private inline fun <reified V : View> QuariLinDialogFragment.find(name: String): V? =
        view?.findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    @Test
    fun renamingAGuestAndSavingKeepsTheNewNameOnTheServer() {
        val eventId = support.eventId()
        support.addGuest("Lia Mora", eventId)
        val guestId = guestRow("Lia")["id"].asInt
        var savedFromGroups: Boolean? = null

        val dialog = support.show(
            QuariLinDialogFragment.Factory.newInstance(guestId = guestId, onGuestSaved = { savedFromGroups = it }),
        )
        idleUntil { dialog.find<AutoCompleteTextView>("siv_view_holder_guest_information_name")?.text?.toString() == "Lia" }
        dialog.find<AutoCompleteTextView>("siv_view_holder_guest_information_name")!!.setText("Lena")
        val toolbar = dialog.find<MaterialToolbar>("toolbar")!!
        toolbar.menu.performIdentifierAction(dialog.resources.getIdentifier("action_save", "id", dialog.requireContext().packageName), 0)
        idleUntil { savedFromGroups != null }

        val row = support.server.store().table("guests").all().single { it["id"].asInt == guestId }
        assertEquals(listOf("Lena", "Mora"), listOf(row["name"].asString, row["surname"].asString))
        assertEquals(1, row["events"].asJsonObject.size())
    }
}
