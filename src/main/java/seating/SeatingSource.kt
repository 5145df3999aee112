/*
 * Contract for assigning a list of guests to one table within an event, returning success or an
 * ErrorResponse.
 */
package seating

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface SeatingSource {
    fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int,
    ): Single<Result<Boolean, ErrorResponse>>
}
