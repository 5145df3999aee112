package guestlist.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import mn.t_2

interface GuestListUseCase {
    /**
     * On success the list arrives converted to type; otherwise an ErrorResponse.
     */
    fun <T : Any> fetchGuestList(
        listId: Int,
        eventId: Int,
        name: String,
        type: KClass<T>
    ): t_2<Result<T, ErrorResponse>>
}
