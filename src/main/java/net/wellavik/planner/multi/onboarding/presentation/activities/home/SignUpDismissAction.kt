/*
 * Animation-end callback that disables the button through the activity's view model.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class SignUpDismissAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setButtonEnabled(false)
    }
}
