/*
 * Implements AppVersionSender by saving the given version as the last reviewed version.
 */
package app.review

import app.review5.ReviewPromptStore

class AppVersionReporter(
    private val reviewRepository: ReviewPromptStore
) : AppVersionSender {

    override fun sendAppVersion(appVersion: String) {
        reviewRepository.saveLastReviewedVersion(appVersion)
    }
}
