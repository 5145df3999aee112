/*
 * Contract for loading favourite groups as a caller-chosen class, delivered as a Single emitting
 * Success or an ErrorResponse failure.
 */
package app.favourites

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface FavouriteGroupsSource {

    fun <T : Any> fetchFavouriteGroups(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
