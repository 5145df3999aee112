/*
 * Errors for moving guests; NotMoved may carry the underlying cause.
 */
package guestlist

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {
    data class NotMoved(override val cause: Throwable? = null) : GuestListError()
}
