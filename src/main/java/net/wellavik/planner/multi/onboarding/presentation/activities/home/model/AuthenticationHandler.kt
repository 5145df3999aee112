package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/**
 * Takes over the session of a user who has just logged in or registered.
 */
interface AuthenticationHandler {
    fun onAuthenticated(cookies: AuthResponse.Cookie)
}
