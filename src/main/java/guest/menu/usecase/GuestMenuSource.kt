package guest.menu.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import mn.t_2

interface GuestMenuSource {
    /**
     * Failures are ErrorResponse; on success the repository's Boolean is returned.
     */
    fun assignGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): t_2<Result<Boolean, ErrorResponse>>
}
