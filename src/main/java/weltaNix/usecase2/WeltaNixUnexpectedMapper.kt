/*
 * Used as an onErrorResumeNext handler. It turns any thrown error into a Single holding a Failure
 * that wraps the error as Unexpected, so downstream code handles it as a value.
 */
package weltanix.usecase2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import net.wellavik.core.domain.guest.domain.entities.list.ListEntity

/**
 * Converts any uncontrolled error in a [Failure] with an [Unexpected] created
 * from received error.
 * */
object WeltaNixUnexpectedMapper : (Throwable) -> SingleSource<out Result<List<ListEntity>, CustomError>> {

    /**
     * The returned Single never signals an error itself; the original throwable stays reachable as
     * the cause.
     */
    override fun invoke(exception: Throwable): SingleSource<out Result<List<ListEntity>, CustomError>> =
        Single.just(Failure<CustomError>(error = Unexpected(cause = exception)))

}
