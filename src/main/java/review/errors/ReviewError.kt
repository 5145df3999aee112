/*
 * Error for a review that failed to send, optionally carrying its cause.
 */
package review.errors

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ReviewError : ErrorResponse() {
    data class ReviewNotSent(override val cause: Throwable? = null) : ReviewError()
}
