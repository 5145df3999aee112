/*
 * Implements the review action by forwarding each invocation to onReviewCompleted on the injected
 * store.
 */
package app.review8

import app.review5.ReviewPromptStore

class ReviewRefreshAction(
    private val reviewRepository: ReviewPromptStore,
) : ReviewAction {
    override fun invoke() {
        reviewRepository.onReviewCompleted()
    }
}
