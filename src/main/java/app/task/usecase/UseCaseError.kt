/*
 * Errors the task use case reports; NotUnlinked keeps the underlying cause.
 */
package app.task.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    data class NotUnlinked(override val cause: Throwable? = null) : UseCaseError()
}
