package net.wellavik.planner.multi.onboarding.presentation.activities.home

/**
 * Runs when the reset-password view has finished animating in, and disables the button.
 */
class ForgotPasswordDismissAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setButtonEnabled(false)
    }
}
