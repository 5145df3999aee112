/*
 * Declares loading the vendor category group as one object of a caller-chosen type.
 */
package vendor

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface VendorCategoryUseCase {
    fun <T : Any> fetchVendorCategories(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
