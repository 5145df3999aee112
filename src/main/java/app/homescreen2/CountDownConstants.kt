/*
 * Unit ratios used to wrap each countdown field into range.
 */
package app.homescreen2

import java.util.concurrent.TimeUnit

val hoursPerDay = TimeUnit.DAYS.toHours(1)
val minutesPerHour = TimeUnit.HOURS.toMinutes(1)
val secondsPerMinute = TimeUnit.MINUTES.toSeconds(1)
