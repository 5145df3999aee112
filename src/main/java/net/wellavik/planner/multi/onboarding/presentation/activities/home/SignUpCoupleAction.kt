package net.wellavik.planner.multi.onboarding.presentation.activities.home

import usertype.UserType

internal class SignUpCoupleAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        // Tracks before openHome runs. Busy is cleared only after openHome returns.
        activity.analyticsUtils.trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_couple+native', 0, 1);")
        activity.openHome(UserType.G2, UserType.PaddingType.GETTING_MARRIED)
        activity.viewModel.setBusy(false)
    }

}
