/*
 * Clears the loading flag, then disables the button, both on the activity's view model.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class ResetLoadingStatesAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setLoading(false)
        activity.viewModel.setButtonEnabled(false)
    }
}
