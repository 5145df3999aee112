/*
 * Invoking the use case clears all stored review data through ReviewPromptStore.
 */
package app.review2

import app.review5.ReviewPromptStore

class SetInternalReviewSentUseCaseImpl(
    private val reviewRepository: ReviewPromptStore
) : SetInternalReviewSentUseCase {

    override fun invoke() {
        reviewRepository.clearReviewData()
    }
}
