/*
 * Checks the first update CountDownPresenter sends for a target a set number of minutes from now.
 * firstTick starts a presenter with a listener that queues each CountDown, waits for the first one
 * and then stops the presenter. Each target is built from the current time plus or minus an
 * offset, so the expected days, hours and state follow only from that offset.
 */
package app.homescreen2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The home countdown: days, hours and the state reported for a wedding date ahead or behind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CountDownPresenterTest {

    /**
     * Only the first update is read; later ones stay in the queue unread.
     */
    private fun firstTick(target: Calendar): CountDown {
        val ticks = LinkedBlockingQueue<CountDown>()
        val presenter = CountDownPresenter()
        presenter.start(target, object : CountDownPresenter.Listener {
            override fun onStateChanged(state: CountDownState) = Unit
            override fun onCountDownUpdated(countDown: CountDown) {
                // The blocking queue lets the test thread wait, with a timeout, for an update from
                // whichever thread calls the listener.
                ticks.add(countDown)
            }
        })
        try {
            return ticks.poll(5, TimeUnit.SECONDS) ?: error("no tick")
        } finally {
            // The finally stops the presenter whether the poll returns an update or the error is
            // thrown.
            presenter.stop()
        }
    }

    private fun inMinutes(minutes: Int) = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }

    @Test
    fun weddingAheadCountsDaysAndHoursWhileRunning() {
        // 3 days, 2 hours and 30 minutes ahead: the first update comes within moments, so the days
        // read 3 and the hours still read 02.
        val countDown = firstTick(inMinutes(3 * 24 * 60 + 2 * 60 + 30))

        assertEquals(3L, countDown.days)
        assertEquals("02", countDown.hoursText())
        assertEquals(CountDownState.Running, countDown.state)
    }

    @Test
    fun lastDayIsEndingAndAPastWeddingIsExpired() {
        // Five hours ahead is inside the last day. Two days and one hour back is a wedding already
        // past.
        assertEquals(CountDownState.Ending, firstTick(inMinutes(5 * 60)).state)
        assertEquals(CountDownState.Expired, firstTick(inMinutes(-2 * 24 * 60 - 60)).state)
    }
}
