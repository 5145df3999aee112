/*
 * Contract for a review action run through invoke(), with no arguments or result.
 */
package app.review.action

interface ReviewAction {
    operator fun invoke()
}
