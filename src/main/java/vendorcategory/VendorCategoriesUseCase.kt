package vendorcategory

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import mn.t_2

interface VendorCategoriesUseCase {
    /**
     * Each item comes back converted to type, and any failure arrives as ErrorResponse.
     */
    operator fun <T : Any> invoke(type: KClass<T>): t_2<Result<List<T>, ErrorResponse>>
}
