package auth.register

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why an account was not created.
 */
sealed class RegisterUserError : ErrorResponse() {
    /** The server refused the sign-up (an email in use, a field it does not accept). */
    class UserNotRegistered(override val cause: Throwable? = null) : RegisterUserError()

    /** The sign-up failed for another reason. */
    class RegisterUserUnexpectedError(override val cause: Throwable? = null) : RegisterUserError()
}
