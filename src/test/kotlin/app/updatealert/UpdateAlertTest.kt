package app.updatealert

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import stubs.server.LocalApiServer
import support.idleUntil
import support.signInFromLauncher
import support.newUser
import support.tapText
import support.texts

/** With the remote config recommending a newer version, the main screen offers the update once the user is in. */
@RunWith(RobolectricTestRunner::class)
class UpdateAlertTest {

    private val server = LocalApiServer.startShared()

    @Before
    fun recommendANewerVersion() {
        // The remote config is fetched only on a device with Play services.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        FirebaseRemoteConfig.publish(mapOf("update_recommendation_alert_version" to "9.1.0"))
    }

    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** The screens a test opened close before Koin stops, so none of their work runs into the next test. */
    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    @Test
    fun updateOpensTheStorePage() {
        val main = signInFromLauncher(newUser(server), pageReports = false).also { screens += it }.get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(texts(alert.window!!.decorView).containsAll(listOf("New version available", "Update", "Close")))

        tapText(alert.window!!.decorView, "Update")

        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${main.packageName}", store.dataString)
        assertFalse(alert.isShowing)
    }

    /** A closed alert is not offered again on the next start (it waits ten days). */
    @Test
    fun closeIsRecordedAndTheNextStartShowsNoAlert() {
        screens += signInFromLauncher(newUser(server), pageReports = false)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog()
        tapText(alert.window!!.decorView, "Close")
        assertFalse(alert.isShowing)

        // The next start: the launcher's splash leads the signed-in user to the main screen.
        ShadowDialog.reset()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().also { screens += it }.get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val next = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().also { screens += it }.get()
        idleUntil { next.tabLayout.tabCount > 0 }
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
