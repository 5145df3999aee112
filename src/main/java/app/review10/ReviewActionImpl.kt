/*
 * Running this action only resets the review prompt store's counters.
 */
package app.review10

import app.review5.ReviewPromptStore

class ReviewActionImpl(private val reviewRepository: ReviewPromptStore) : ReviewAction {
    override fun invoke() {
        reviewRepository.resetCounters()
    }
}
