package app.homescreen

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.util.Calendar
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import support.HomeCards
import support.idleUntil
import support.pageReportsSession
import support.signUpByEmail
import support.startTheApp
import support.texts

/** The legacy home's countdown, under the couple's header, for a wedding ahead. */
@RunWith(RobolectricTestRunner::class)
class LegacyHomeCountdownTest {

    private val app = HomeCards()
    private var signedUp: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        signedUp?.pause()?.stop()?.destroy()
        app.stop()
    }

    @Test
    fun aWeddingAheadIsCountedDownAsSoonAsTheHomeShowsTheCouple() {
        // The main screen the log-in opened, whose page then reports the session.
        app.open(nativeHome = false, again = false) { id ->
            app.server.store().user(id).profile.apply {
                addProperty("weddingDate", "2031-06-12")
                addProperty("partnerName", "Luis")
            }
        }
        idleUntil { "Ana & Luis" in texts(app.home) }
        pageReportsSession(app.activity)

        // The countdown starts with the home's data; well within its first second it counts the years ahead.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val days = app.home.findViewById<TextView>(R.id.daysValue).text.toString()
        assertTrue("the countdown reads $days days", days.toInt() > 365)
    }

    @Test
    fun aWeddingAheadIsCountedDownOnTheMainScreenTheSignUpOpened() {
        // The onboarding's sign-up, with the wedding's day picked, opens the main screen, whose page then reports the session.
        val main = startTheApp(mapOf("native_homescreen_enabled" to false), pushToken = false) { onboarding ->
            signUpByEmail(onboarding, "sara${System.nanoTime()}@mail.example", Calendar.getInstance().apply { set(2030, Calendar.JUNE, 12) })
        }.also { signedUp = it }
        pageReportsSession(main.get())

        val days = (main.get().deepNavigator.getRootScreenOfTab(0) as Fragment).requireView().findViewById<TextView>(R.id.daysValue)
        idleUntil { (days.text.toString().toIntOrNull() ?: 0) > 365 }
        assertTrue("the countdown reads ${days.text} days", days.text.toString().toInt() > 365)
    }
}
