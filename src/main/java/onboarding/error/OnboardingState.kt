/*
 * Closed two-value onboarding status: loading in progress or finished.
 */
package onboarding.error

sealed class OnboardingState {
    object Loading : OnboardingState()
    object Loaded : OnboardingState()
}
