/*
 * Answers, on each call, whether a review prompt should be shown.
 */
package review

interface ReviewEligibility {
    operator fun invoke(): Boolean
}
