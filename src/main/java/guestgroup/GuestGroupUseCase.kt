package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface GuestGroupUseCase {
    /**
     * The result is converted to type, and errors are returned as Failure rather than thrown.
     */
    fun <T> findGroup(groupId: Int, name: String, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
