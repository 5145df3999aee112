/*
 * operator invoke lets callers run an instance as useCase(), with no result.
 */
package app.review2

interface SetInternalReviewSentUseCase {
    operator fun invoke()
}
