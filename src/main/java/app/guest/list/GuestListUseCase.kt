/*
 * Contract for creating a named list for an event and returning it converted to a caller-chosen
 * type.
 */
package app.guest.list

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestListUseCase {
    fun <T : Any> loadList(eventId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
