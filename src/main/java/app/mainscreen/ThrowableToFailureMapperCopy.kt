/*
 * Converts any throwable into a Single that succeeds with a Failure result, so subscribers get a
 * value and never an error signal from this source. It behaves exactly like
 * ThrowableToFailureMapper, so both can be used interchangeably.
 */
package app.mainscreen

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

object ThrowableToFailureMapperCopy : (Throwable) -> SingleSource<Result<UserInfo, ErrorResponse>> {
    override fun invoke(throwable: Throwable): SingleSource<Result<UserInfo, ErrorResponse>> {
        // Same mapping as ThrowableToFailureMapper: Unexpected error wrapped in Failure, then
        // passed to Single.just.
        return throwable.let(ErrorResponse::Unexpected)
            .let(::Failure).let { Single.just(it) }
    }
}
