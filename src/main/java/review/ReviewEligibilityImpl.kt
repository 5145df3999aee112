/*
 * Reads review eligibility straight from the prompt store on every call, caching nothing.
 */
package review

import app.review5.ReviewPromptStore

internal class ReviewEligibilityImpl(
    private val reviewRepository: ReviewPromptStore
) : ReviewEligibility {

    override fun invoke(): Boolean {
        return reviewRepository.shouldShowReview()
    }
}
