package guest.event.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

/**
 * UseCase to manage table tasks
 */
interface WeltaNixTableUseCase {
    /**
     * Creates a table for the event [eventId]
     * @param typeClass type the created table is converted to
     */
    fun <T : Any> addTable(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
