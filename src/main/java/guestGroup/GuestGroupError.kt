/*
 * Error type for group lookups, wrapping an optional cause throwable.
 */
package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestGroupError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable?) : GuestGroupError()
}
