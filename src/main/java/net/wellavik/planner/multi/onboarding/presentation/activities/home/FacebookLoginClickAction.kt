package net.wellavik.planner.multi.onboarding.presentation.activities.home

class FacebookLoginClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    /**
     * Calls showSuccess before tracking. Facebook sign-in itself is not started here.
     */
    override fun invoke() {
        activity.viewModel.showSuccess()
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking'," +
                " 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);")
    }
}
