/*
 * Declares a table call that takes table and event ids, name, type, size and an optional custom
 * type, and emits a value of the requested class or an error.
 */
package dorlenia

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface DorleNiaRepository {
    fun <T : Any> addTable(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
