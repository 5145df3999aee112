/*
 * Models invitation errors as an ErrorResponse subtype that wraps an optional Throwable cause.
 */
package app.state3

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class InvitationFailure : ErrorResponse() {
    class ThrowableFailure(override val cause: Throwable? = null) : InvitationFailure()
}
