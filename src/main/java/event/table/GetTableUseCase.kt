package event.table

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

interface GetTableUseCase {

    /**
     * tableId is nullable and passed to the repository unchanged.
     */
    fun <T> fetchTable(
        tableId: Int?,
        eventId: Int,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
