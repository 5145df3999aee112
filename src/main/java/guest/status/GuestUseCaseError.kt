/*
 * Use-case error for guest status checks that carries the underlying cause.
 */
package guest.status

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestUseCaseError: ErrorResponse() {
    class CauseError(override val cause: Throwable): GuestUseCaseError()
}
