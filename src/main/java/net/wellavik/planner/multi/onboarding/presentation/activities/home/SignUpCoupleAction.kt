package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class SignUpCoupleAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        // Tracks before the choice is reported. Busy is cleared only after that.
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_couple+native', 0, 1);")
        activity.viewModel.onGettingMarriedSelected()
        activity.isLoading = false
    }

}
