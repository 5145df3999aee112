/*
 * Contract for adding a vendor to a category with a hired flag, emitting one Result converted to
 * the requested type.
 */
package app.vendor2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface AddVendorUseCase {
    fun <T : Any> addVendor(vendorId: String, categoryId: String, hired: Boolean, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
