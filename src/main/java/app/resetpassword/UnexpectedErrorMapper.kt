/*
 * RecoverPasswordViewModel uses this as its onErrorResumeNext fallback. Any Throwable from the
 * reset request becomes an emitted Failure(Unexpected), which the view model maps to
 * ViewState.Error.
 */
package app.resetpassword

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<Any, ErrorResponse>> {
    override fun invoke(throwable: Throwable): SingleSource<out Result<Any, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))
}
