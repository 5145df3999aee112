package app.event.guests

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface EventGuestsUseCase {
    /**
     * Loads the guests of eventId not yet added and converts them to type.
     */
    fun <T : Any?> loadNotAdded(eventId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
