package net.wellavik.launcher.presentation.screens.main

/**
 * The passed flag is ignored. Gating comes only from the happy-moments (TorraRio) flag.
 */
internal class ReviewsToggleListener(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        with(activity) {
            ratingPromptController
                .takeIf { featureFlags.isTorraRioEnabled() }
                ?.showIfEligible {
                    // Runs only inside the showIfEligible callback.
                    analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+i-add_guest+native', 0, 1);")
                }
        }
    }
}
