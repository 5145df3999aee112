/*
 * A closed set of two error responses that have the same shape, each overriding cause with a
 * nullable throwable.
 */
package planner.guestlist.error

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResult: ErrorResponse() {

    class ThrowableFailure(override val cause: Throwable?) : ErrorResult()

    class CauseFailure(override val cause: Throwable?) : ErrorResult()

}
