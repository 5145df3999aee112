/*
 * Fetches an event's form by id, converted to the caller-chosen type T, as one Result.
 */
package guest.events.form

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface EventFormUseCase {

    fun <T : Any> fetchEventForm(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>

}
