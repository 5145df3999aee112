/*
 * Errors of the guest-list use case, where WrappedError keeps the underlying cause.
 */
package guestlist.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {
    class WrappedError(override val cause: Throwable) : GuestListError()
}
