package app.guest.list

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface GuestListUseCase {
    /**
     * Creates a list called name for eventId and converts the created entity to type.
     */
    fun <T : Any?> loadList(eventId: Int, name: String, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
