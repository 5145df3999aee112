package vendor

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

/**
 * Loads vendor categories converted to the type described by type; failures are reported as
 * ErrorResponse.
 */
interface VendorCategoryUseCase {
    fun <T> fetchVendorCategories(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
