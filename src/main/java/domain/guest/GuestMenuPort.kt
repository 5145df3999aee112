package domain.guest

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

/**
 * Creates a guest menu item and converts it to the requested type.
 */
interface GuestMenuPort {
    /**
     * The created item is converted into the T described by type.
     */
    fun <T> fetchWithType(
        eventId: Int,
        title: String,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
