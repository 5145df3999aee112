/*
 * Serves as the onErrorResumeNext fallback in GuestListViewModel.deleteList. It replaces the error
 * signal with one emitted value, so the delete subscription still gets a Result to post even
 * though it has no error callback.
 */
package app.guestlist

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

/**
 * Wraps any Throwable from setWeltaNixInList as Failure(Unexpected), which toViewModelError
 * passes through.
 */
object DeleteListErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> {
    override fun invoke(exception: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(exception)))
}
