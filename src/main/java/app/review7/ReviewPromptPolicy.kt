/*
 * Decides, from the current version string, whether to ask for a review.
 */
package app.review7

interface ReviewPromptPolicy {

    fun shouldRequestReview(currentVersion: String): Boolean
}
