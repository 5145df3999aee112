package guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import mn.t_2

interface GuestEmailUseCase {

    /**
     * Success carries a Boolean, and failures arrive as Result values.
     */
    fun updateEmail(guestId: Int, email: String): t_2<Result<Boolean, ErrorResponse>>
}
