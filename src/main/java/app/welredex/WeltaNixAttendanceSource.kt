/*
 * Adds the given guest ids to an event, emitting once either a Boolean Success or an ErrorResponse
 * Failure.
 */
package app.welredex

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface WeltaNixAttendanceSource {

    fun updateGuestAttendance(
        eventId: Int,
        guestIdList: List<Int>
    ): Single<Result<Boolean, ErrorResponse>>

}
