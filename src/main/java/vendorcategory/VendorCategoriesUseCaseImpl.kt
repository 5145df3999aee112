/*
 * Loads vendor categories from the search service and converts each one to the caller's type.
 * Failures reported by the service and errors thrown by the stream both end as a NotFound failure,
 * because stream errors first become an Unexpected failure and then go through the same failure
 * branch.
 */
package vendorcategory

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import app.vendor.search.VendorSearchService
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class VendorCategoriesUseCaseImpl(
    private val repository: VendorSearchService
) : VendorCategoriesUseCase, Converter {

    /**
     * Every CustomError, whatever its kind, becomes NotFound wrapping it.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        else -> VendorErrorResponse.NotFound(this)
    }

    override operator fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        repository.getVendorCategories()
            // Stream errors become an Unexpected failure
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // One failed conversion discards the whole list: if one of five items
                        // fails, the result is NotFound, not four items.
                        result.value.map { vendorCategory ->
                            convert(vendorCategory, type)
                        }.run { Success(this) }
                    } catch (e: Exception) {
                        Failure(VendorErrorResponse.NotFound(e))
                    }
                }
            }
}
