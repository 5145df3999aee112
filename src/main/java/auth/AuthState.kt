/*
 * Lists the states of the sign-in and registration flow as one sealed type, so a when over them
 * can cover every case.
 */
package auth

import auth.flow.AuthType
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country

sealed class AuthState {
    object Loading : AuthState()
    object CheckingEmail : AuthState()
    class CountriesLoadedState(
        val countries: List<Country>,
        val setDefaultCountry: Boolean,
        val fromMemory: Boolean
    ) : AuthState()

    /**
     * Pairs the auth type with the cookies from the auth response.
     */
    class CookieAuthState(val authType: AuthType, val cookies: AuthResponse.Cookie) : AuthState()
    object EmailValid : AuthState()
    object RegistrationValid : AuthState()
}
