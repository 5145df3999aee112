package guest.menu

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface MenuItemRepository {
    /**
     * The result value is converted to T as described by type.
     */
    fun <T> createMenuItem(menuId: Int, eventId: Int, title: String, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
