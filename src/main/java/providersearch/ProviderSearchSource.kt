/*
 * Contract for a provider search that converts its result to a caller-chosen type and reports
 * failures as ErrorResponse.
 */
package providersearch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ProviderSearchSource {
    fun <T : Any> searchProviders(input : ProviderSearchInput, type : KClass<T>): Single<Result<T, ErrorResponse>>
}
