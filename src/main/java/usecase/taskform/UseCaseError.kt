/*
 * Error type for use cases; NotFound optionally wraps the underlying cause.
 */
package usecase.taskform

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : UseCaseError()
}
