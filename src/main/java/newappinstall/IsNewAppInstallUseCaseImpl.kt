package newappinstall

import app.review5.ReviewPromptStore

/**
 * A new install: no app version has been saved for the review prompt yet.
 */
class IsNewAppInstallUseCaseImpl(
    private val reviewRepository: ReviewPromptStore,
) : IsNewAppInstallUseCase {
    override fun check(appVersion: String): Boolean = reviewRepository.isVersionReviewed(appVersion)
}
