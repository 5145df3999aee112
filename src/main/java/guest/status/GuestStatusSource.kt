package guest.status

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import mn.t_2

interface GuestStatusSource {
    fun checkGuest(guestId: Int): t_2<Result<Boolean, ErrorResponse>>
    /**
     * One Boolean answers for the whole list, not per id.
     */
    fun checkGuests(guestIdList: List<Int>): t_2<Result<Boolean, ErrorResponse>>
}
