package app.weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface WeltaNixSource {

    /**
     * Emits a Boolean result; failures come back as ErrorResponse values.
     */
    fun checkMenuAccess(eventId : Int, menuId : Int): t_2<Result<Boolean, ErrorResponse>>
}
