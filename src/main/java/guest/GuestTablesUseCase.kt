/*
 * Declares loading an event's tables as a list of a caller-chosen type, wrapped in a Result.
 */
package guest

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestTablesUseCase {
    fun <T : Any> fetchTables(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>>
}
