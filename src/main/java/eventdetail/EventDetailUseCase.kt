package eventdetail

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import types.TypeToken

/**
 * Fetches one event's detail, converted to the type named by the token.
 */
interface EventDetailUseCase {
    fun <T> fetchEventDetail(eventId: Int, type: TypeToken<T>): Single<Result<T, ErrorResponse>>
}
