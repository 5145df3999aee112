/*
 * Defines the guest-form error type that carries a throwable as its cause.
 */
package app.guest.form

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class GuestErrorResponse : ErrorResponse() {
    internal class GuestCauseError(override val cause: Throwable) : GuestErrorResponse()
}
