package net.wellavik.planner.multi.onboarding.presentation.activities.home

/**
 * Shows the reset-password view and records the click. The tracking call fires right away, not
 * after the animation ends.
 */
class ForgotPasswordClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        val forgotPasswordView = activity.binding.resetPassword
        // showResetPassword is an extension declared inside OnBoardingActivity
        with(activity) {
            forgotPasswordView.showResetPassword(
                onAnimationFinished = ForgotPasswordDismissAction(activity)
            )
        }
        activity.analyticsUtils.trackInWebView(
            "ga_trackEventAll('LoginTracking', 'a-click'," +
                    " 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);"
        )
    }
}
