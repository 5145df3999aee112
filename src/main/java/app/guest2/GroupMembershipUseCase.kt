package app.guest2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface GroupMembershipUseCase {
    /**
     * groupId identifies the group to check.
     */
    fun checkMembership(groupId: Int): t_2<Result<Boolean, ErrorResponse>>
}
