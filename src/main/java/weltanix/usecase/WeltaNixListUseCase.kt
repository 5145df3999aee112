package weltanix.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface WeltaNixListUseCase {
    /**
     * The outcome comes back as a Result; failures carry an ErrorResponse.
     */
    fun setWeltaNixInList(
        eventId: Int,
        listId: Int
    ): t_2<Result<Boolean, ErrorResponse>>
}
