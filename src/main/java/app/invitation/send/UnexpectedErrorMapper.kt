/*
 * Turns any error thrown by a Single into a normal emission of a Failure holding Unexpected, so
 * the stream ends with a value.
 */
package app.invitation.send

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

internal object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {
    /**
     * The exception is kept inside Unexpected for later mapping.
     */
    override fun invoke(exception: Throwable): SingleSource<out Result<Boolean, CustomError>> =
        Single.just(
            Failure(Unexpected(exception = exception))
        )
}
