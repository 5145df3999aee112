/*
 * Two error cases, bad request and unexpected, each carrying an optional causing error.
 */
package website

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpError : ErrorResponse() {

    class BadRequestError(override val cause: Throwable?) : RsvpError()

    class UnexpectedError(override val cause: Throwable?) : RsvpError()
}
