package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/**
 * Keeps the session cookies of the user who just logged in or signed up during onboarding, until
 * the app takes them over; null clears them (on log-out).
 */
interface OnBoardingPresenter {
    val cookies: AuthResponse.Cookie?

    fun setCookies(cookies: AuthResponse.Cookie?)
}
