/*
 * Yields vendor categories converted to a chosen type, or an ErrorResponse, inside a Single.
 */
package vendorcategory

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface VendorCategoriesUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
