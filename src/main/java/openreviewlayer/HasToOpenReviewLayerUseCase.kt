/*
 * Declares a no-argument yes-or-no check, called like a function.
 */
package openreviewlayer

interface HasToOpenReviewLayerUseCase {
    operator fun invoke(): Boolean
}
