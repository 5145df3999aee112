/*
 * Clears the view model's busy state first, then records a SignUpTracking click event through the
 * web view analytics hook.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class LoginNextAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setBusy(false)
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);")
    }
}
