package app.login.result

import auth.flow.AuthType
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

/**
 * Represents the state of an authentication operation.
 */
sealed class AuthState {
    /**
     * Represents a state where only the authentication type is known.
     *
     * @param authType The type of authentication.
     */
    class TypeOnlyAuthState(val authType: AuthType) : AuthState()

    /**
     * Represents a state where the authentication type and cookies are known.
     *
     * @param authType The type of authentication.
     * @param cookies The cookies used for authentication.
     */
    class CookieAuthState(val authType: AuthType, val cookies: AuthResponse.Cookie) : AuthState()
}
