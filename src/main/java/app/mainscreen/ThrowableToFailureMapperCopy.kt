package app.mainscreen

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import mn.t_2
import mn.x_2

object ThrowableToFailureMapperCopy : (Throwable) -> x_2<Result<UserInfo, ErrorResponse>> {
    override fun invoke(throwable: Throwable): x_2<Result<UserInfo, ErrorResponse>> {
        // Same mapping as ThrowableToFailureMapper: Unexpected error wrapped in Failure, then
        // passed to t_2::j.
        return throwable.let(ErrorResponse::Unexpected)
            .let(::Failure).let(t_2::j)
    }
}
