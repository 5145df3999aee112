package guest.group

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface GuestGroupRepository{
    /**
     * The Boolean comes unchanged from the guest repository's assignment call.
     */
    fun addGuestsToGroup(guestIdList: List<Int>,
                         groupId: Int):
            t_2<Result<Boolean, ErrorResponse>>
}
