package app.homescreen

import android.os.Looper
import android.widget.TextView
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.HomeCards
import support.idleUntil
import support.pageReportsSession
import support.texts

/** The legacy home's countdown, under the couple's header, for a wedding ahead. */
@RunWith(RobolectricTestRunner::class)
class LegacyHomeCountdownTest {

    private val app = HomeCards()

    @After
    fun stop() = app.stop()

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
}
