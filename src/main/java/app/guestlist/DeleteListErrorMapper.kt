package app.guestlist

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import mn.Single
import mn.SingleSource

/**
 * Wraps any Throwable from setWeltaNixInList as Failure(Unexpected), which toViewModelError
 * passes through.
 */
object DeleteListErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> {
    override fun invoke(exception: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(exception)))
}
