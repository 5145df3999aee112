package review.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Defined errors for review cases.
 */
sealed class ReviewFailure : ErrorResponse() {
    /**
     * cause defaults to null, so the failure can be raised without an exception.
     */
    data class ReviewNotSent(override val cause: Throwable? = null) : ReviewFailure()
}
