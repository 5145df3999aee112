/*
 * Once started, emits a tick every second. Each tick measures the gap between now and the target
 * date, reports a state through onStateChanged, then pushes a fresh CountDown through
 * onCountDownUpdated. start stores the target and listener that every tick reads, and stop clears
 * the target and disposes the timer.
 */
package app.homescreen2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

class CountDownPresenter {

    private var targetDate: Calendar? = null
    private var listener: Listener? = null
    private var subscription: Disposable = Disposable.empty()

    private fun buildCountDown(): CountDown {
        return targetDate?.let { endDate ->
            val currentDate = Calendar.getInstance()

            // Distance between now and the target date, whichever comes first
            val millisUntilFinished = if (currentDate.before(endDate)) {
                endDate.timeInMillis - currentDate.timeInMillis
            } else {
                currentDate.timeInMillis - endDate.timeInMillis
            }

            // Each unit comes from the whole span, wrapped by the next larger ratio: 90,061,000 ms
            // gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second.
            val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
            val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % hoursPerDay
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % minutesPerHour
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % secondsPerMinute

            val countDownState: CountDownState =
                    if (days == 0L) {
                        CountDownState.Ending
                    } else if (currentDate.before(endDate)) {
                        CountDownState.Running
                    } else {
                        CountDownState.Expired
                    }
            // State goes out on every tick, not only when it changes.
            notifyState(countDownState)
            CountDown(days, hours, minutes, seconds, countDownState)
        } ?: CountDown(0, 0, 0, 0, CountDownState.Running.also { countDownState -> notifyState(countDownState) })
    }

    fun start(targetDate: Calendar?, onCountDownListener: Listener) {
        this.targetDate = targetDate
        this.listener = onCountDownListener

        // The first tick comes at once, so a countdown never shows zeros for its first second.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe({
                    listener?.onCountDownUpdated(buildCountDown())
                }, {
                    Timber.e(it)
                })
    }

    private fun notifyState(state: CountDownState) {
        listener?.onStateChanged(state)
    }

    fun stop() {
        targetDate = null
        subscription.dispose()
    }

    interface Listener {
        fun onStateChanged(state: CountDownState)
        fun onCountDownUpdated(countDown: CountDown)
    }
}
