package invitation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface InvitationInfoProvider {

    /**
     * The Result holds the invitation info converted to T, or an ErrorResponse.
     */
    fun <T: Any> fetchInvitationInfo(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
