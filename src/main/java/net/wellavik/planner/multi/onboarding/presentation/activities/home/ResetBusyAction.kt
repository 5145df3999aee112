/*
 * Clears only the activity's loading flag. The step actions pass it as a callback.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class ResetBusyAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.isLoading = false
    }
}
