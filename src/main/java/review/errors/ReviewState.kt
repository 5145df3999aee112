/*
 * Sealed review state whose one case is the singleton ReviewStateNone.
 */
package review.errors

sealed class ReviewState {
    object ReviewStateNone : ReviewState()
}
