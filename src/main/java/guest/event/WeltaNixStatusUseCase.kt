package guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface WeltaNixStatusUseCase {
    /**
     * Applies the single status to every guest in guestIdList for eventId.
     */
    fun updateGuestStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int
    ): t_2<Result<Boolean, ErrorResponse>>
}
