package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class LoginStep1Action(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.isLoading = false
        activity.showLogin(activity.binding)
        // As in the register step, busy is cleared through the showLogin callback rather than
        // here.
        with(activity) { binding.login.showLogin(null, ResetBusyAction(activity)) }
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);")
    }
}
