/*
 * Error type the unlink use case reports for non-connectivity failures.
 */
package app.guest.unlink

import com.bravatec.android.lib.base.classes.ErrorResponse

abstract class UnlinkError : ErrorResponse() {
    data class NotUnlinked(override val cause: Throwable? = null) : UnlinkError()
}
