package menu2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface MenuItemsSource {
    /**
     * Returns a list of T for the given eventId, wrapped in Result.
     */
    fun <T> getMenuItems(eventId: Int, type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
