/*
 * Error responses of the analytics lookup, where NotFoundError wraps the not-found cause.
 */
package app.guest.nordano

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WeltaNixError: ErrorResponse() {
    class NotFoundError(override val cause: Throwable) : WeltaNixError()
}
