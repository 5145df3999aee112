package app.eventdetail

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import guest.repository.EventRepository
import org.junit.Assert.assertTrue
import settingsdialog.SettingsBottomSheet
import support.texts
import com.bravatec.android.lib.base.classes.Success
import deeplink.DeepLinkTracker
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import eventform.EventFormDialogFragment
import guest.repository.GuestRepository
import guestlist.GuestScreenSupport
import guestlistres.GuestListIds
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import java.time.Duration

/** The event form creates an event and renames it, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class EventFormDialogTest {

    // The form's page tracking reaches the deep-link tracker of the app's module.
    private val support = GuestScreenSupport(module { single { DeepLinkTracker() } })

    @After
    fun tearDown() = stopKoin()

    private fun eventTitles(): Map<Int, String> {
        @Suppress("UNCHECKED_CAST")
        val home = (support.koin.get<GuestRepository>().getGuestHome().blockingGet() as Success<GuestHomeEntity>).value
        return home.eventList.associate { it.id to it.title }
    }

    /** Types [name] and taps Save, as long as the form takes it. */
    private fun save(form: EventFormDialogFragment, name: String): Boolean {
        support.view<GPEditText>(form, "editText").setText(name)
        // Toolbar taps less than a second apart are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return support.view<MaterialToolbar>(form, "toolbar").menu.performIdentifierAction(GuestListIds.actionSave, 0)
    }

    @Test
    fun createsAnEventAndRenamesIt() {
        var createdId: Int? = null
        val create = support.show(EventFormDialogFragment.newInstance(null).apply { setOnCountSelected { createdId = it } })
        // Save stays off below three characters.
        assertFalse(save(create, "Ab"))
        save(create, "Garden party")
        idleUntil { createdId != null }
        assertEquals("Garden party", eventTitles()[createdId])

        var saved = false
        val rename = support.show(EventFormDialogFragment.newInstance(createdId).apply { setOnFormSaved { saved = true } })
        idleUntil { support.view<GPEditText>(rename, "editText").getText() == "Garden party" }
        save(rename, "Garden dinner")
        idleUntil { saved }
        assertEquals("Garden dinner", eventTitles()[createdId])
    }

    @Test
    fun theMealsSettingOpensOnTheEventsMenus() {
        val events = support.koin.get<EventRepository>()
        @Suppress("UNCHECKED_CAST")
        val eventId = (events.createEvent("Dinner", true, false).blockingGet() as Success<Int>).value
        events.createMenuItem(eventId, "Vegan").blockingGet()
        val form = support.show(EventFormDialogFragment.newInstance(eventId))
        val rows = support.view<RecyclerView>(form, "recyclerView")
        idleUntil { rows.childCount > 0 }

        // The meals row comes first; taps less than a second apart are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rows.getChildAt(0).findViewById<View>(rows.resources.getIdentifier("itemContainer", "id", rows.context.packageName)).performClick()
        idleUntil { form.childFragmentManager.fragments.any { it is SettingsBottomSheet && it.view != null } }
        val sheet = form.childFragmentManager.fragments.filterIsInstance<SettingsBottomSheet>().single()
        idleUntil { texts(sheet.requireView()).contains("Vegan") }
        assertTrue(support.view<SwitchCompat>(sheet, "switchView").isChecked)
    }
}
