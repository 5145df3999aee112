/*
 * Adapts ReviewRemover onto ReviewPromptStore by storing the timestamp as the last prompt time.
 */
package app.review11

import app.review5.ReviewPromptStore

class ReviewRemoverAdapter(private val reviewRepository: ReviewPromptStore) : ReviewRemover {
    override fun remove(timestamp: Long) {
        reviewRepository.setLastPromptTimestamp(timestamp)
    }
}
