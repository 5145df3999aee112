/*
 * Defines the password-reset error cases as a sealed set. Each case keeps the throwable that
 * caused it, so callers can match on it and still reach the original error.
 */
package auth4

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AuthErrorResponse : ErrorResponse() {
    class ExpiredLinkError(override val cause: Throwable) : AuthErrorResponse()
    class InvalidLinkError(override val cause: Throwable) : AuthErrorResponse()
    class GenericBadRequestError(override val cause: Throwable) : AuthErrorResponse()
}
