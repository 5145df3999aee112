/*
 * Handles deleteReview by passing the id to the prompt store's saveTimestamp.
 */
package reviews

import app.review5.ReviewPromptStore

class ReviewDeleterImpl(private val reviewRepository: ReviewPromptStore) : ReviewDeleter {
    override fun deleteReview(id: Long) {
        reviewRepository.saveTimestamp(id)
    }
}
