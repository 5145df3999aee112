/*
 * Guest-list error type; its one case wraps an optional throwable.
 */
package app.guestlist.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestFailure : ErrorResponse() {
    class CauseFailure(override val cause: Throwable? = null) : GuestFailure()
}
