/*
 * Sealed hierarchy of states for the onboarding home screen, so a when over HomeState can cover
 * every case without an else branch.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import auth.login.LoginProvider
import com.bravatec.android.lib.oauth.managers.model.UserInfo

sealed class HomeState {
    data class CountriesReceived(val countries: List<Country>, val calledAtStart: Boolean, val fromMemory: Boolean) : HomeState()
    /**
     * The object states carry no data and are single instances, so equality is by identity.
     */
    object Loading : HomeState()
    object Idle : HomeState()
    object Initial : HomeState()
    data class PasswordRecovered(val email: String) : HomeState()
    data class WaitingAuth(val authType: LoginProvider) : HomeState()
    object Failed : HomeState()
    data class SocialAccountNotRegistered(val userInfo: UserInfo, val authType: LoginProvider) : HomeState()
    /**
     * Registered and LoggedIn both carry the login provider and cookies, so callers can read them
     * through this base type; each subclass overrides the open properties so that data class
     * equality and copy include them.
     */
    sealed class AuthenticatedState(open val authType: LoginProvider, open val cookies: AuthResponse.Cookie) : HomeState() {
        data class Registered(override val authType: LoginProvider, override val cookies: AuthResponse.Cookie) : AuthenticatedState(authType, cookies)
        data class LoggedIn(override val authType: LoginProvider, override val cookies: AuthResponse.Cookie) : AuthenticatedState(authType, cookies)
    }
}
