/*
 * Starts Facebook auth through the view model, then records a LoginTracking click event through
 * the web view analytics hook.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class FacebookSignInAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.facebookAuth()
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);")
    }
}
