/*
 * Carries out the review action by clearing the pending review in the prompt store.
 */
package reviews4

import app.review5.ReviewPromptStore

class ReviewActionImpl(private val reviewRepository: ReviewPromptStore) : ReviewAction {

    override fun invoke() {
        reviewRepository.clearPendingReview()
    }
}
