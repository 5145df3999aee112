/*
 * Declares fetching a guest list by list, event and name, converted to a caller-chosen type and
 * emitted once as a Result.
 */
package guestlist.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestListUseCase {
    fun <T : Any> fetchGuestList(
        listId: Int,
        eventId: Int,
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
