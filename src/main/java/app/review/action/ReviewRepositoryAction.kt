/*
 * Review action whose invoke() only calls markPromptShown on the given store.
 */
package app.review.action

import app.review5.ReviewPromptStore

class ReviewRepositoryAction(
    private val reviewRepository: ReviewPromptStore,
) : ReviewAction {

    override fun invoke() {
        reviewRepository.markPromptShown()
    }
}
