package guest.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

/**
 * Converts any uncontrolled error in a [Failure] with an [Unexpected] created
 * from received error.
 * */
object GuestUnexpectedMapper : (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {

    /**
     * Never emits an error itself: the thrown exception becomes the cause of an Unexpected
     * failure.
     */
    override fun invoke(exception: Throwable): SingleSource<out Result<Boolean, CustomError>> =
        Single.just(Failure(error = Unexpected(cause = exception)))

}
