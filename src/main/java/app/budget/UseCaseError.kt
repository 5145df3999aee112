/*
 * Errors reported by budget use cases; NotAdded may carry an optional cause.
 */
package app.budget

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError: ErrorResponse() {
    data class NotAdded(override val cause: Throwable? = null): UseCaseError()
}
