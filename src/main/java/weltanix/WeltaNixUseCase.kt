package weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface WeltaNixUseCase {

    /**
     * Both ids are passed to the repository unchanged; the Boolean comes from its result.
     */
    fun checkWeltaNix(tableId: Int, eventId: Int): t_2<Result<Boolean, ErrorResponse>>
}
