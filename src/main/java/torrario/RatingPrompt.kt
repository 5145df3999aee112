/*
 * Counts app sessions and shows a rating prompt once enough sessions have passed.
 */
package torrario

internal interface RatingPrompt {
    fun incrementSessionCount()
    fun showIfEligible(onShown: (() -> Unit)? = null)
}
