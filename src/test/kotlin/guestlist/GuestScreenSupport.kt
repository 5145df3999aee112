package guestlist

import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import guest.repository.GuestRepository
import guests.guestsModule
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.startupModule
import stubs.server.LocalApiServer
import stubs.server.Store

/** The guest-list modules against the API stand-in, with a signed-in user of its own. */
class GuestScreenSupport(vararg extra: Module) {
    val server: LocalApiServer = LocalApiServer.startShared()
    val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(listOf(startupModule(), libPreferencesModule, libTrackingModule(), httpClientModule(),
            guestsModule("https://api.nuptials.example/app_users/2.5/", { true }), signup.signupModule("https://api.nuptials.example/app_users/2.5/") { true }) + extra)
    }.koin
    val user: Store.User = server.store().addUser("guests${System.nanoTime()}@nuptials.example", "secret123", "Alex")

    init {
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders = listOf({
            HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}; UC=${session["uc"].asString}; " +
                "tkww-access-token=${session["tkwwAccessToken"].asString}")
        })
    }

    /** The id of the user's first event, as the guest list's home serves it. */
    fun eventId(): Int {
        @Suppress("UNCHECKED_CAST")
        val home = (koin.get<GuestRepository>().getGuestHome().blockingGet() as Success<GuestHomeEntity>).value
        return home.eventList.first().id
    }

    /** Adds a guest to the user's guest list, invited to [eventId]; [age] is the app's age group. */
    fun addGuest(name: String, eventId: Int, age: Int = 0) {
        koin.get<GuestRepository>().createGuest(GuestInfoInput(name, age, false, null, listOf(eventId))).blockingGet()
    }

    lateinit var activity: FragmentActivity

    fun <T : DialogFragment> show(screen: T): T {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        screen.show(activity.supportFragmentManager, "screen")
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    fun <V : View> view(screen: DialogFragment, name: String): V {
        val context = screen.requireContext()
        return screen.requireView().findViewById(context.resources.getIdentifier(name, "id", context.packageName))
    }
}
