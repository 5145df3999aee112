/*
 * Holds a ten-day duration converted to milliseconds using TimeUnit.
 */
package app.config

import java.util.concurrent.TimeUnit

object CacheDuration {
    val TEN_DAYS_IN_MILLIS: Long = TimeUnit.DAYS.toMillis(10)
}
