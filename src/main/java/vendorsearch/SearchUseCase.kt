/*
 * Contract for searching by optional text, converted into a type the caller picks.
 */
package vendorsearch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface SearchUseCase {
    fun <T : Any> search(searchText: String?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
