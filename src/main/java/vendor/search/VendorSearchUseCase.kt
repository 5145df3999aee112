/*
 * Contract for searching vendors by optional sector and text, with the result converted into a
 * type the caller chooses.
 */
package vendor.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface VendorSearchUseCase {

    fun <T : Any> searchVendors(
        sectorId: String?,
        searchText: String?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
