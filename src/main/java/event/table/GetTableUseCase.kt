/*
 * Contract for loading an event's table, converted to a type the caller chooses, with failures
 * returned as Result values in a Single.
 */
package event.table

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GetTableUseCase {

    fun <T : Any> fetchTable(
        tableId: Int?,
        eventId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
