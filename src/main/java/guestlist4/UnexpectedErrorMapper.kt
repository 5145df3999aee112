package guestlist4

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

// Turns any stream error into a failed result with an unexpected error.
object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {
    /**
     * Wraps the throwable as an Unexpected failure's cause so the Single succeeds instead of
     * erroring.
     */
    override fun invoke(error: Throwable): SingleSource<out Result<Boolean, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))
}
