package auth.authenticate

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why a log-in was refused.
 */
sealed class AuthenticateUserError : ErrorResponse() {
    /** The request was refused for its content. */
    open class Validation(override val cause: Throwable? = null) : AuthenticateUserError()

    /** Wrong email or password. */
    class NotAuthenticated(cause: Throwable? = null) : Validation(cause)

    /** The account is locked for a while after too many failed attempts. */
    class TooManyLoginAttempts(cause: Throwable? = null) : Validation(cause)

    /** The Facebook or Google account has no account here yet: sign-up comes next. */
    class SocialAccountNotRegistered(override val cause: Throwable? = null) : AuthenticateUserError()

    /** The server failed. */
    class Server(override val cause: Throwable? = null) : AuthenticateUserError()
}
