/*
 * Defines the closed set of failures a login flow can report, each an ErrorResponse that may carry
 * the underlying Throwable as its cause.
 */
package auth.login

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class LoginError: ErrorResponse() {
    /**
     * Each leaf is a data class, so two errors of the same kind compare equal when their causes
     * are equal.
     */
    data class EmailInvalidError(override val cause: Throwable?=null): LoginError()
    data class InvalidPasswordError(override val cause: Throwable?=null): LoginError()
    data class UserNotRegisteredError(override val cause: Throwable? = null): LoginError()
    data class RegistrationNotValidatedError(override val cause: Throwable?=null): LoginError()
    data class EmailAlreadyInUseError(override val cause: Throwable?=null): LoginError()
    data class EmailNotValidatedError(override val cause: Throwable?=null): LoginError()
    data class CountriesNotFoundError(override val cause: Throwable?=null): LoginError()
    data class TooManyLoginAttemptsError(override val cause: Throwable?=null): LoginError()
    data class NotAuthenticatedError(override val cause: Throwable?=null): LoginError()
    data class InvalidMailError(override val cause: Throwable?=null): LoginError()

    /**
     * Wrapped errors are plain classes, so equality is by identity; the filtered one also keeps
     * its account-filter flag.
     */
    sealed class WrappedError(override val cause: Throwable?=null): LoginError() {
        class WrappedFilteredError(val filterByAuthorizedAccounts: Boolean, override val cause: Throwable?): WrappedError()
        class WrappedCauseError(override val cause: Throwable?): WrappedError()
    }
}
