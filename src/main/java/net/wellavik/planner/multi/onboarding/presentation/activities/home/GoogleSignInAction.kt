/*
 * Clears the view model's inputs, then records a LoginTracking click for the Google option through
 * the web view hook.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class GoogleSignInAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.clearInputs()
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);")
    }
}
