package guest

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

/**
 * Loads the tables of one event, each converted to the type described by type.
 */
interface GuestTablesUseCase {
    fun <T> fetchTables(
        eventId: Int,
        type: d_2<T>
    ): t_2<Result<List<T>, ErrorResponse>>
}
