/*
 * Sends the login view's email and password to the view model's showPasswordMismatch.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.views.LoginView

internal class LoginSubmitAction(private val activity: OnBoardingActivity, private val view: LoginView) : () -> Unit {
    override fun invoke() {
        // The fields are read when invoked, not when the action is built.
        activity.viewModel.showPasswordMismatch(view.email, view.password)
    }
}
