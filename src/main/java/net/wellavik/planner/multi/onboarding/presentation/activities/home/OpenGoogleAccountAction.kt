/*
 * Forwards each invocation to the activity's startGoogleAccount and does nothing else.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class OpenGoogleAccountAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.startGoogleAccount()
    }
}
