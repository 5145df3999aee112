package guestlist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import guest.repository.GuestRepository
import guestlist.addguest.view.AddGuestFragment
import guests.guestsModule
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import startup.startupModule
import stubs.server.LocalApiServer
import java.time.Duration
import support.texts
import support.idleUntil

/** The add-guests screen of an event, from the app's guest-list modules, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AddGuestFragmentTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(startupModule(), libPreferencesModule, libTrackingModule(), httpClientModule(),
            guestsModule("https://api.nuptials.example/app_users/2.5/", { true }))
    }.koin

    @After
    fun tearDown() = stopKoin()

    private fun <T> Any.value(): T {
        @Suppress("UNCHECKED_CAST")
        return (this as Success<T>).value
    }

    @Test
    fun guestsNotInTheEventAreListedAndTheSelectedOnesJoinIt() {
        val user = server.store().addUser("addguest${System.nanoTime()}@nuptials.example", "secret123", "Alex")
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders = listOf({
            HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}; UC=${session["uc"].asString}; " +
                "tkww-access-token=${session["tkwwAccessToken"].asString}")
        })
        val guests = koin.get<GuestRepository>()
        val eventId = guests.getGuestHome().blockingGet().value<net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity>().eventList.single().id
        guests.createGuest(GuestInfoInput("Lia Mora", 0, false, null, listOf(eventId))).blockingGet()
        guests.createGuest(GuestInfoInput("Tomas Vidal", 0, false, null, emptyList())).blockingGet()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        var done = false
        val screen = AddGuestFragment.newInstance(eventId) {}.apply { setOnDoneCallback { done = true } }
        screen.show(activity.supportFragmentManager, "addGuests")
        shadowOf(Looper.getMainLooper()).idle()
        val id = { name: String -> activity.resources.getIdentifier(name, "id", activity.packageName) }
        val list = screen.requireView().findViewById<RecyclerView>(id("rvGuests"))
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)

        val shown = texts(list)
        assertTrue(shown.toString(), shown.any { it.contains("Tomas") })
        assertTrue(shown.none { it.contains("Lia") })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        screen.requireView().findViewById<View>(id("ivCheckSelectAll")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.requireView().findViewById<Toolbar>(id("toolbar")).menu.performIdentifierAction(id("action_confirm"), 0)
        idleUntil { done }

        assertTrue(done)
        val home = guests.getGuestHome().blockingGet().value<net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity>()
        assertEquals(listOf(2), home.eventList.map { it.totalGuests })
    }
}
