/*
 * Places countdown widgets through Robolectric's app-widget shadow, signs a new user in from the
 * launcher, with or without a wedding date, and reads the text the widget draws. It then follows
 * the widget's tap through the splash screen and checks which screen the splash opens and with
 * which flag. signIn keeps the main screen's controller so the after-hook can take it down before
 * Koin stops.
 */
package widget.countdown

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalApiServer
import support.idleUntil
import support.signInFromLauncher
import java.util.concurrent.TimeUnit

/** The countdown widgets on the device's home screen, drawn from what the app's home stores once a couple signs in. */
@RunWith(RobolectricTestRunner::class)
class CountdownWidgetTest {

    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private var main: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Looks the TextView up in the widget's current view on every call, so each read sees the
     * latest redraw.
     */
    private fun text(widget: Int, id: Int) = widgets.getViewFor(widget).findViewById<TextView>(id)

    /** Signs a couple in from the launcher, with the wedding in [weddingInSeconds] seconds if given. */
    private fun signIn(weddingInSeconds: Long?) {
        // nanoTime makes each address distinct, so repeated sign-ins against the shared server
        // never reuse a user.
        val user = server.store().addUser("widget${System.nanoTime()}@nuptials.example", "Secret123", "Ana")
        // The wedding date is in epoch seconds: now in seconds plus the offset.
        weddingInSeconds?.let { user.profile.addProperty("weddingDate", System.currentTimeMillis() / 1000 + it) }
        // The native home screen flag is switched on for this sign-in.
        main = signInFromLauncher(user, flags = mapOf("native_homescreen_enabled" to true))
    }

    /** The widget's tap, as the splash receives it: the screen the splash opens for it. */
    private fun tapAndFollow(widget: Int): Intent {
        widgets.getViewFor(widget).performClick()
        val tapped = shadowOf(app).nextStartedActivity
        // The tap has to start the splash screen, which then decides where to go.
        assertEquals(SplashScreenActivity::class.java.name, tapped.component?.className)
        // The splash is built with the tapped intent, so it sees the widget's extras; the screen
        // it starts next is the result.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, tapped).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun aPlacedWidgetShowsTheDaysToTheWeddingAndItsTapOpensTheApp() {
        val widget = widgets.createWidget(MediumCountdownWidget::class.java, R.layout.widget_countdown)

        // 120 days plus an hour, 10,371,600 seconds, keeps more than 120 whole days left while the
        // test runs, so the widget shows 120.
        signIn(weddingInSeconds = TimeUnit.DAYS.toSeconds(120) + 3600)

        idleUntil { text(widget, R.id.countdownWidgetDays).text == "120" }
        assertEquals("120", text(widget, R.id.countdownWidgetDays).text)
        assertEquals("days to the wedding", text(widget, R.id.countdownWidgetLabel).text)
        val opened = tapAndFollow(widget)
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // The flag names the medium widget as the source of the launch.
        assertTrue(opened.getBooleanExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false))
    }

    @Test
    fun withoutAWeddingDateTheWidgetAsksForOneAndItsTapOpensTheProfileEditor() {
        val widget = widgets.createWidget(SmallCountdownWidget::class.java, R.layout.widget_countdown)

        signIn(weddingInSeconds = null)

        // Waits for the main screen at tab index 0 and for a label drawn on the widget.
        idleUntil { main!!.get().deepNavigator.currentIndex == 0 && text(widget, R.id.countdownWidgetLabel).text.isNotEmpty() }
        assertEquals("Add your wedding date", text(widget, R.id.countdownWidgetLabel).text)
        val opened = tapAndFollow(widget)
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // Without a date, the tap's target carries the edit-profile flag.
        assertTrue(opened.getBooleanExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false))
    }
}
