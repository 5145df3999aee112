/*
 * Declares vendor search by text and category, returning a result converted to a caller-chosen
 * type.
 */
package app.vendor

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface VendorSearchRepository {
    /**
     * type is the class the raw search result is converted into.
     */
    fun <T : Any> searchVendors(
        text: String,
        categoryId: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
