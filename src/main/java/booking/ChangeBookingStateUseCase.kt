/*
 * Marks a vendor as hired or discarded, reporting the outcome as a Result.
 */
package booking

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ChangeBookingStateUseCase {
    fun markAsHired(vendorId: Int): Single<Result<Any, ErrorResponse>>
    fun markAsDiscarded(vendorId: Int): Single<Result<Any, ErrorResponse>>
}
