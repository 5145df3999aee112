package providersearch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import mn.t_2

interface ProviderSearchSource {
    /**
     * The Result holds the search result converted to type, or an ErrorResponse on failure.
     */
    fun <T : Any> searchProviders(input : ProviderSearchInput, type : KClass<T>): t_2<Result<T, ErrorResponse>>
}
