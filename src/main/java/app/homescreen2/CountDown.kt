/*
 * Carries one countdown split into days, hours, minutes and seconds plus its state, and formats
 * each part for display.
 */
package app.homescreen2

data class CountDown(
    val days: Long,
    val hours: Long,
    val minutes: Long,
    val seconds: Long,
    val state: CountDownState
) {

    private fun formatTwoDigits(time: Long): String {
        // Only 1 through 9 are padded: 7 gives "07", while 0 and 42 print as they are.
        return if (time in 1L..9L) {
            "0$time"
        } else {
            "$time"
        }
    }

    private fun formatNumber(time: Long): String {
        return "$time"
    }

    fun daysText(): String {
        return formatNumber(days)
    }

    fun hoursText(): String {
        return formatTwoDigits(hours)
    }

    fun minutesText(): String {
        return formatTwoDigits(minutes)
    }

    fun secondsText(): String {
        return formatTwoDigits(seconds)
    }
}
