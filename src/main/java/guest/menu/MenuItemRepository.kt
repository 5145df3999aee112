/*
 * Contract for creating a menu item and returning it converted to the type the caller requests.
 */
package guest.menu

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface MenuItemRepository {
    fun <T : Any> createMenuItem(menuId: Int, eventId: Int, title: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
