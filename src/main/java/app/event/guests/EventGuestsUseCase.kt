/*
 * Contract for loading an event's not-added guests, converted to a caller-chosen type and wrapped
 * in a Result.
 */
package app.event.guests

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface EventGuestsUseCase {
    fun <T : Any> loadNotAdded(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
