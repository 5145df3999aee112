/*
 * Contract for loading an event's menu items, converted to a caller-chosen type, with errors
 * returned inside Result.
 */
package menu2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface MenuItemsSource {
    fun <T : Any> getMenuItems(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
