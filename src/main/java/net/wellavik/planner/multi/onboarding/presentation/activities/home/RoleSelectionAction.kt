package net.wellavik.planner.multi.onboarding.presentation.activities.home

/**
 * Passes the given message to the view model's error display when invoked.
 */
class RoleSelectionAction(
    private val activity: OnBoardingActivity,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.showError(message)
    }
}
