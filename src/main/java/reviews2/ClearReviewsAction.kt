/*
 * Review action that increments the review prompt store's session count when invoked.
 */
package reviews2

import app.review5.ReviewPromptStore

class ClearReviewsAction(private val reviewRepository: ReviewPromptStore) :
    ReviewAction {

    override fun invoke() {
        reviewRepository.incrementSessionCount()
    }
}
