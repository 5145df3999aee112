package auth.login

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The data class subtypes default cause to null, while the wrapped subtypes need a cause passed
 * explicitly.
 */
sealed class LoginError: ErrorResponse() {
    data class EmailInvalid(override val cause: Throwable?=null): LoginError()
    data class InvalidPassword(override val cause: Throwable?=null): LoginError()
    data class UserNotRegistered(override val cause: Throwable? = null): LoginError()
    data class RegistrationNotValidated(override val cause: Throwable?=null): LoginError()
    data class EmailAlreadyInUse(override val cause: Throwable?=null): LoginError()
    data class EmailNotValidated(override val cause: Throwable?=null): LoginError()
    data class CountriesNotFound(override val cause: Throwable?=null): LoginError()
    data class TooManyLoginAttempts(override val cause: Throwable?=null): LoginError()
    data class NotAuthenticated(override val cause: Throwable?=null): LoginError()
    data class InvalidMail(override val cause: Throwable?=null): LoginError()

    /**
     * A wrapped error holds an underlying cause. The filtered variant also keeps the
     * authorized-accounts filter flag beside it.
     */
    sealed class WrappedError(override val cause: Throwable?=null): LoginError() {
        class WrappedFilteredError(val filterByAuthorizedAccounts: Boolean, override val cause: Throwable?): WrappedError()
        class WrappedCauseError(override val cause: Throwable?): WrappedError()
    }
}
