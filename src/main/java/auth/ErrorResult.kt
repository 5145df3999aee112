/*
 * Groups the auth flow's error results as sealed subtypes of ErrorResponse, each overriding cause,
 * so callers can branch on the kind of failure.
 */
package auth

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The server-side failures must be given a cause, possibly null; the form checks default it to null.
 */
sealed class ErrorResult : ErrorResponse() {
    /**
     * BadRequest, CountryListError, ValidationError, RegisterError and ExpiredLink have no default
     * cause, so each call site must pass one, even if null.
     */
    class BadRequest(override val cause: Throwable?) : ErrorResult()
    /**
     * The field-check errors for name, email, password, role, date, country and city can be built
     * with no arguments.
     */
    class InvalidName(override val cause: Throwable? = null) : ErrorResult()
    class CountryListError(override val cause: Throwable?) : ErrorResult()
    class InvalidEmail(override val cause: Throwable? = null) : ErrorResult()
    class InvalidPassword(override val cause: Throwable? = null) : ErrorResult()
    class MissingRole(override val cause: Throwable? = null) : ErrorResult()
    class MissingDate(override val cause: Throwable? = null) : ErrorResult()
    class MissingCountry(override val cause: Throwable? = null) : ErrorResult()
    class ValidationError(override val cause: Throwable?) : ErrorResult()
    class RegisterError(override val cause: Throwable?) : ErrorResult()
    class MissingCity(override val cause: Throwable? = null) : ErrorResult()
    class ExpiredLink(override val cause: Throwable?) : ErrorResult()
}
