/*
 * Handles a sign-up click in one of two ways, chosen by the skip-unlock feature flag, and sends a
 * signup tracking event on both branches.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import padding.PaddingConfig

class SignUpClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        // With the flag on, this opens the role-selector flow with default padding and disables
        // the button at once.
        if (activity.featureFlags.isSkipUnlockEnabled) {
            activity.showFlow(
                PaddingConfig.DEFAULT,
                PaddingConfig.PaddingType.ROLE_SELECTOR
            )
            activity.viewModel.setButtonEnabled(false)
        } else {
            // With the flag off, this clears loading and shows register step 1; the button is
            // disabled only when the entry animation ends.
            activity.setLoading(false)
            val binding = activity.getBinding()
            activity.showRegisterStep1(binding)
            val registerStep1 = binding.registerStep1
            // animateViewIn is an extension declared inside OnBoardingActivity
            with(activity) {
                registerStep1.animateViewIn(
                    onAnimationEndListener = SignUpDismissAction(activity)
                )
            }
        }
        activity.analyticsUtils.trackInWebView(
            "ga_trackEventAll('LoginTracking', 'a-click'," +
                    " 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);"
        )
    }
}
