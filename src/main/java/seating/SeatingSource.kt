package seating

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface SeatingSource {
    /**
     * Failures come back inside the Result as ErrorResponse rather than being thrown.
     */
    fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int,
    ): t_2<Result<Boolean, ErrorResponse>>
}
