package quarilin

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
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
import support.views
import java.time.Duration

/** The guest form, opened for a served guest, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class QuariLinDialogTest {

    private val support = GuestScreenSupport(di.module)
    private var savedFromGroups: Boolean? = null

    @After
    fun tearDown() = stopKoin()

    private fun row(guestId: Int) = support.server.store().table("guests").all().single { it["id"].asInt == guestId }

    private fun QuariLinDialogFragment.id(name: String, type: String = "id") = resources.getIdentifier(name, type, requireContext().packageName)

    private inline fun <reified V : View> QuariLinDialogFragment.find(name: String): V = requireView().findViewById(id(name))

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
        find<MaterialToolbar>("toolbar").menu.performIdentifierAction(id("action_save"), 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingTheGuestsStatusInAnEventSavesIt() {
        val (dialog, guestId) = openServedGuest()
        // The event's row comes below the name and details sections.
        val list = dialog.find<RecyclerView>("recycler_view")
        idleUntil { list.adapter!!.itemCount > 4 }
        list.scrollToPosition(4)
        idleUntil { views(dialog.requireView()).any { it.id == dialog.id("kv_invite_to_event_attendance") } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        dialog.find<View>("kv_invite_to_event_attendance").findViewById<TextView>(dialog.id("tv_value")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = dialog.childFragmentManager.findFragmentByTag("manage_guest_bottom_selector") as DialogFragment
        val attending = views(sheet.requireView()).last { it is TextView && it.text.toString() == "Attending" }
        generateSequence(attending) { it.parent as? View }.first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog.save()
        idleUntil { savedFromGroups != null }

        assertEquals(1, row(guestId)["events"].asJsonObject.entrySet().single().value.asJsonObject["status"].asInt)
    }
}
