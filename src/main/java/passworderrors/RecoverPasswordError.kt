package passworderrors

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why a password recovery was not sent.
 */
sealed class RecoverPasswordError : ErrorResponse() {
    /** The address is not an email address. */
    class InvalidEmail(override val cause: Throwable? = null) : RecoverPasswordError()
}
