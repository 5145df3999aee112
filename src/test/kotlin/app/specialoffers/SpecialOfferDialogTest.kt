package app.specialoffers

import android.os.Looper
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.R
import cards.CardTestSupport
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.http_client.client.HttpClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import session.UserSession
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn

/** The special offer the home serves opens over the native home; the deals confirmed in it are opted in to on the server. */
@RunWith(RobolectricTestRunner::class)
class SpecialOfferDialogTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }

    @Test
    fun aDealTickedAndConfirmedInTheHomesSpecialOfferIsOptedIn() {
        val user = signIn(server, koin.get<HttpClient>(), "Ana")
        val deals = server.store().table("deals")
        val ids = listOf("Free tasting", "10% off flowers").map { deals.insert(Json.obj("name", it, "description", it), "id")["id"].asInt }
        server.store().table("specialOffers").insert(Json.obj("userId", user.id, "title", "2 deals for you",
            "link", Json.obj("title", "All deals", "url", "https://www.nuptials.example/deals"),
            "items", Json.arr(ids.map { Json.obj("id", it, "name", "Deal $it", "description", "", "image", "https://img.example/$it.jpg") })), "id")
        koin.get<UserSession>().user.apply { userId = user.id.toString(); userType = "user"; isLogged = true }
        FirebaseRemoteConfig.publish(mapOf("native_homescreen_enabled" to true))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()

        fun dialog() = activity.supportFragmentManager.findFragmentByTag("special_offer") as SpecialOfferDialog?
        idleUntil { dialog()?.view != null }
        val view = dialog()!!.requireView()
        val confirm = view.findViewById<GPButton>(R.id.confirmButton)
        CardTestSupport.layOut(view)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(1).findViewById<CheckBox>(R.id.check).performClick()
        assertTrue(confirm.componentEnabled)
        // The button's face takes the tap, one a second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        confirm.getChildAt(0).performClick()

        fun optIns() = server.store().table("dealOptIns").all().filter { it["userId"].asInt == user.id }.map { it["dealId"].asInt }
        idleUntil { optIns().isNotEmpty() }
        assertNull(dialog())
        assertEquals(listOf(ids[1]), optIns())
    }
}
