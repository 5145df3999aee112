/*
 * Answers the review question by delegating entirely to the store's isUpdatedSince check for the
 * given version.
 */
package app.review7

import app.review5.ReviewPromptStore

class ReviewPromptPolicyImpl(private val reviewRepository: ReviewPromptStore) : ReviewPromptPolicy {


    override fun shouldRequestReview(currentVersion: String): Boolean {
        return reviewRepository.isUpdatedSince(currentVersion)
    }
}
