/*
 * Module-specific error responses; NotFound can keep the underlying error as its cause.
 */
package app.guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : UseCaseError()
}
