/*
 * Running the action reports to ReviewPromptStore that the review prompt was dismissed.
 */
package app.reviews4

import app.review5.ReviewPromptStore

class ReviewActionImpl(private val reviewRepository: ReviewPromptStore) : ReviewAction {
    override operator fun invoke() {
        reviewRepository.onReviewDismissed()
    }
}
