package app.homescreen2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import app.homescreen.HomeFragment
import app.imagepicker.ProfileImageType
import com.bravatec.android.lib.http_client.client.HttpClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import launcher.R
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn
import support.texts

/** The main screen's home tab as the app opens it for a signed-in couple: the native-home flag picks the native or the legacy home. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    private var userId = 0
    private var screen: ActivityController<MainActivity>? = null

    /** The main screen goes before Koin does, so an answer that arrives late finds no screen to lay out in the next test. */
    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /** Signs Ana (partner Luis) in, sets the native-home flag, opens the main screen and gives the home tab's root screen. */
    private fun openHomeTab(nativeHome: Boolean): Fragment {
        val user = signIn(server, koin.get<HttpClient>(), "Ana Maria")
        userId = user.id
        server.store().user(user.id).profile.apply {
            addProperty("weddingDate", "2031-06-12")
            addProperty("partnerName", "Luis")
        }
        koin.get<UserSession>().user.apply { userId = user.id.toString(); userType = "user"; isLogged = true }
        FirebaseRemoteConfig.publish(mapOf("native_homescreen_enabled" to nativeHome))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        return activity.deepNavigator.getRootScreenOfTab(0) as Fragment
    }

    @Test
    fun withTheNativeHomeFlagTheHomeTabShowsTheServedGreetingWeddingAndCountdown() {
        val home = openHomeTab(nativeHome = true) as HomeScreenFragment
        fun text(id: Int) = home.requireView().findViewById<TextView>(id).text.toString()

        // The home data arrives on the HTTP client's thread and the countdown ticks every second.
        idleUntil { text(R.id.homeCountdownDays).let { it.isNotEmpty() && it != "0" } }
        assertTrue(home.isVisible)
        assertEquals("Hello, Ana", text(R.id.homeGreeting))
        assertEquals("Ana Maria & Luis", text(R.id.homeWeddingTitle))
        assertNotEquals("0", text(R.id.homeCountdownDays))
        // The served cards: those in view load at once, the one further down once the home scrolls to it.
        idleUntil { "Add your first guests" in texts(home.requireView()) }
        assertTrue("Add your first guests" in texts(home.requireView()))
        assertFalse("Find vendors" in texts(home.requireView()))
        home.requireView().findViewById<View>(R.id.homeScroll).scrollTo(0, 10_000)
        idleUntil { "Find vendors" in texts(home.requireView()) }
        assertTrue("Find vendors" in texts(home.requireView()))
    }

    @Test
    fun withoutItTheLegacyHomeShowsTheCouplesNames() {
        val home = openHomeTab(nativeHome = false) as HomeFragment

        idleUntil { "Ana & Luis" in texts(home.requireView()) }
        assertTrue(home.isVisible)
        assertTrue("Ana & Luis" in texts(home.requireView()))
    }

    @Test
    fun aPartnersPhotoPickedFromTheGalleryOnTheHomeIsCroppedUploadedAsTheirAvatarAndShown() {
        val home = openHomeTab(nativeHome = true) as HomeScreenFragment
        val state = home.getViewModel().state
        idleUntil { state.weddingTitle.value == "Ana Maria & Luis" }
        val activity = home.requireActivity()
        val photo = File(activity.cacheDir, "partner.jpg").apply { ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", this) }

        home.getViewModel().showPendingDialog(ProfileImageType.PARTNER_AVATAR) // the countdown editor's partner photo
        shadowOf(Looper.getMainLooper()).idle()
        home.dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // the gallery
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(772, pick.requestCode)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_EDIT }
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop) // the picture comes back as cropped
        idleUntil { state.partnerPhotoUrl.value != null }

        val saved = server.store().user(userId).profile["partnerAvatar"].asJsonObject["image"].asString
        assertEquals(saved, state.partnerPhotoUrl.value)
    }
}
