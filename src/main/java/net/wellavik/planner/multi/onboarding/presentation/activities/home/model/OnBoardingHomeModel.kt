package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/**
 * The onboarding's session holder: one instance for the app's lifetime.
 */
class OnBoardingHomeModel : OnBoardingPresenter {
    override var cookies: AuthResponse.Cookie? = null
        private set

    override fun setCookies(cookies: AuthResponse.Cookie?) {
        this.cookies = cookies
    }
}
