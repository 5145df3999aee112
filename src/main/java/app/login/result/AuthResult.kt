package app.login.result

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import auth.flow.AuthType

/**
 * Represents the result of an authentication operation.
 */
sealed class AuthResult : ErrorResponse() {

    /**
     * Authentication successful.
     *
     * @param authType The type of authentication used.
     * @param userInfo Basic information about the authenticated user.
     */
    class AuthenticatedResult(
        val userInfo: UserInfo,
        val authType: AuthType,
        override val cause: Throwable? = null
    ) : AuthResult()

    /**
     * Server-side failure during authentication.
     */
    class ServerFailure(override val cause: Throwable?) : AuthResult()

    /**
     * Failure due to network issues.
     */
    class NetworkFailure(override val cause: Throwable? = null) : AuthResult()

    /**
     * Unknown failure for cases that don't fit other failure types.
     */
    class UnknownFailure(override val cause: Throwable? = null) : AuthResult()

    /**
     * Validation failure during authentication.
     */
    class ValidationFailure(override val cause: Throwable?) : AuthResult()
}
