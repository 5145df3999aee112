/*
 * On a login click, disables the button through the view model before sending a step-1 sign-up
 * tracking event.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class LoginClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setButtonEnabled(false)
        activity.analyticsUtils.trackInWebView(
            "ga_trackEventAll('SignUpTracking', 'a-click', " +
                    "'d-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);"
        )
    }
}
