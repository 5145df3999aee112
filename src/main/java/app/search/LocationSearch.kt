/*
 * Declares a reactive city search by text within one country, emitting a single Result that holds
 * items of a caller-chosen type or an error.
 */
package app.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface LocationSearch {
    fun <T : Any> searchCities(
        searchText: String,
        countryId: String,
        type: KClass<T>,
    ): Single<Result<List<T>, ErrorResponse>>
}
