/*
 * When invoked, reads the email currently in the step-1 view and hands it to the view model's
 * showEmailError.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View

class EmailSubmitAction(
    private val activity: OnBoardingActivity,
    private val view: RegisterStep1View
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.showEmailError(view.email)
    }
}
