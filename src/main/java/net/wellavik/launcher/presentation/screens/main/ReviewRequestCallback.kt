/*
 * On any call, shows the rating prompt only when isTorraRioEnabled is true, with a tracking
 * callback attached.
 */
package net.wellavik.launcher.presentation.screens.main

class ReviewRequestCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(starAvailable: Boolean) {
        // takeIf yields null when the flag is off, so the safe call skips the prompt;
        // starAvailable is not read.
        val promptToShow =
                activity.ratingPromptController.takeIf { activity.featureFlags.isTorraRioEnabled() }

        promptToShow?.showIfEligible {
            activity.analyticsUtils.trackInWebView(
                    "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+i-done_task+native', 0, 1);"
            )
        }
    }
}
