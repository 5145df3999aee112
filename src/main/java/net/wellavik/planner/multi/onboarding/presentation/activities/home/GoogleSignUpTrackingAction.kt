/*
 * Clears the view model's inputs, then records a SignUpTracking click for the Google option
 * through the web view hook.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class GoogleSignUpTrackingAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.clearInputs()
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);")
    }
}
