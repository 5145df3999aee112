/*
 * Declares the contract for loading one event's detail and converting it to a caller-chosen type.
 */
package eventdetail

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface EventDetailUseCase {
    fun <T : Any> fetchEventDetail(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
