package weltanix.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.Single

interface GuestEventsUseCase {

    /**
     * Each fetched list is converted to T as described by type.
     */
    fun <T> fetchEvents(
        eventId: Int,
        type: d_2<T>
    ): Single<Result<List<T>, ErrorResponse>>

}
