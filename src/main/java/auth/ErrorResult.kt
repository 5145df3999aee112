package auth

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * A, C, I, J and L must be given a cause, possibly null; the others default it to null.
 */
sealed class ErrorResult : ErrorResponse() {
    class ErrorCauseA(override val cause: Throwable?) : ErrorResult()
    class ErrorCauseB(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseC(override val cause: Throwable?) : ErrorResult()
    class ErrorCauseD(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseE(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseF(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseG(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseH(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseI(override val cause: Throwable?) : ErrorResult()
    class ErrorCauseJ(override val cause: Throwable?) : ErrorResult()
    class ErrorCauseK(override val cause: Throwable? = null) : ErrorResult()
    class ErrorCauseL(override val cause: Throwable?) : ErrorResult()
}
