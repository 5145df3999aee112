/*
 * Wraps a nullable Throwable as the single pending-guest error subtype.
 */
package guests.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class PendingGuestFailure : ErrorResponse() {
    class CauseFailure(override val cause: Throwable?) : PendingGuestFailure()
}
