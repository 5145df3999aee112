package sendreview

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SendReviewError : ErrorResponse() {
    class NotSent(override val cause: Throwable? = null) : SendReviewError()
}
