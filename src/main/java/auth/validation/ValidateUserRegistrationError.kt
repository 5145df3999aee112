package auth.validation

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why the sign-up form was not accepted.
 */
sealed class ValidateUserRegistrationError : ErrorResponse() {
    /** The server refused a field (an email in use, a short password). */
    class RegistrationNotValidated(override val cause: Throwable? = null) : ValidateUserRegistrationError()

    /** The check failed for another reason. */
    class ValidateUserRegistrationUnexpectedError(override val cause: Throwable? = null) : ValidateUserRegistrationError()
}
