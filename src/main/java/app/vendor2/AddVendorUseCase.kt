package app.vendor2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface AddVendorUseCase {
    /**
     * type selects T, the type the success value is converted into.
     */
    fun <T> addVendor(vendorId: String, categoryId: String, hired: Boolean, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
