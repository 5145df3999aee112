package net.wellavik.planner.multi.onboarding.presentation.activities.home

/**
 * Same as SignUpCoupleAction except for the guest choice and the event label.
 */
internal class SignUpGuestAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_guest+native', 0, 1);")
        activity.viewModel.onGuestSelected()
        activity.isLoading = false
    }
}
