/*
 * Turns a Facebook login click into a sign-in request plus a sign-up tracking event.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class FacebookLoginClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    /**
     * Starts Facebook sign-in before tracking.
     */
    override fun invoke() {
        activity.viewModel.facebookAuth()
        // Nothing checks the outcome of facebookAuth before this runs.
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking'," +
                " 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);")
    }
}
