package openreviewlayer

import app.review5.ReviewPromptStore

/**
 * The review layer opens when the prompt state says the review is due.
 */
class HasToOpenReviewLayerUseCaseImpl(
    private val reviewRepository: ReviewPromptStore,
) : HasToOpenReviewLayerUseCase {
    override fun invoke(): Boolean = reviewRepository.hasReviewed()
}
