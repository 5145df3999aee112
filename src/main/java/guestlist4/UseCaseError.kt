/*
 * Guest list ErrorResponse subtype; NotFoundError keeps the original error as cause.
 */
package guestlist4

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable) : UseCaseError()
}
