/*
 * Answers eligibility by delegating straight to the prompt store's isReviewPending, adding no
 * logic of its own.
 */
package app.review6

import app.review5.ReviewPromptStore

internal class ReviewEligibilityImpl(
    private val reviewRepository: ReviewPromptStore,
) : ReviewEligibility {

    override operator fun invoke(): Boolean = reviewRepository.isReviewPending()
}
