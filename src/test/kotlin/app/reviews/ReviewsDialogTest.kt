package app.reviews

import android.content.Intent
import android.view.View
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.LocalApiServer
import support.idleUntil
import java.util.concurrent.TimeUnit

/** The rating dialog: the main screen opens it on the session its rule asks for, and a comment written in its second step reaches the server. */
@RunWith(RobolectricTestRunner::class)
class ReviewsDialogTest {

    private val server = LocalApiServer.startShared()
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        screens.forEach { it.destroy() }
        stopKoin()
    }

    /** A session as the app starts it: the splash (which sets the remote flags' defaults) opens the main screen. */
    private fun startMainScreen(): MainActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).also { screens += it }.setup().get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        return activity
    }

    private fun MainActivity.reviewsDialog() = supportFragmentManager.fragments.filterIsInstance<ReviewsDialogFragment>().firstOrNull()

    @Test
    fun theSecondSessionOpensTheDialogAndItSendsTheComment() {
        // The rule: no days to wait, and the default two sessions.
        GlobalContext.get().get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
        FirebaseRemoteConfig.publish(mapOf("review_prompt_days_until_show" to 0))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        assertNull(startMainScreen().reviewsDialog())
        screens.removeAt(0).destroy()

        val activity = startMainScreen()
        idleUntil { activity.reviewsDialog()?.view != null }
        val root = activity.reviewsDialog()!!.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.reviews_step1).visibility)

        // The steps' buttons take one click a second: let the clock pass the dialog's opening.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        root.findViewById<View>(R.id.negative_option).performClick()
        val step2 = root.findViewById<View>(R.id.reviews_step2)
        assertEquals(View.VISIBLE, step2.visibility)
        step2.findViewById<EditText>(R.id.input).setText("  Lovely planner, a bit slow  ")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        step2.findViewById<View>(R.id.send).performClick()

        val comment = { server.store().table("reviews").all().singleOrNull { it.get("comment")?.asString == "Lovely planner, a bit slow" } }
        idleUntil { comment() != null }
        val sent = comment()!!
        assertEquals("8.23.2", sent.get("appVersion").asString)
    }
}
