/*
 * Defines a use-case error kind that keeps the underlying throwable as its cause.
 */
package app.attachments

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

    class CauseError(override val cause: Throwable) : UseCaseError()
}
