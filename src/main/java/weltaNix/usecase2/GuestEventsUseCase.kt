/*
 * Contract for fetching an event's lists converted to a caller-chosen class, emitting one Result
 * holding that list or an ErrorResponse.
 */
package weltanix.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestEventsUseCase {

    fun <T : Any> fetchEvents(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>>

}
