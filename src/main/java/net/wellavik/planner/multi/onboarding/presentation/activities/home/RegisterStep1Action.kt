/*
 * Opens the first sign-up step and records its analytics. It clears the loading flag, shows the
 * step, and sends a generic sign-up click. It then sends one more event whose label depends on the
 * step-one feature flag.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class RegisterStep1Action(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.isLoading = false
        activity.showRegisterStep1(activity.binding)
        // Busy is cleared through ResetBusyAction inside showRegisterStep1, not directly here.
        with(activity) { binding.registerStep1.showRegisterStep1(null, ResetBusyAction(activity)) }
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);")
        // Exactly one of these two variant events is sent, on top of the generic one above, so
        // each call records two events.
        if (activity.featureFlags.isSignupStepOneV1Enabled()) {
            activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-v1+native', 0, 1);")
        } else {
            activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-cv+native', 0, 1);")
        }
    }
}
