/*
 * Closed set of onboarding failures that are also ErrorResponse values: unknown or network.
 */
package onboarding.error

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class OnboardingError : ErrorResponse() {
    object UnknownError : OnboardingError()
    object NetworkError : OnboardingError()
}
