/*
 * Wraps any booking-change failure other than a lost connection.
 */
package bookingstate

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ChangeBookingStateError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : ChangeBookingStateError()
}
