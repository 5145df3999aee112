/*
 * Loads the vendor category group from ProviderService and converts the single loaded value to the
 * requested type, returning it in a Result. Repository stream errors become Failure(Unexpected)
 * and then ErrorResponse.Unexpected. Conversion exceptions are wrapped as BadRequest so that
 * toUseCaseError turns them, like NotFound, into VendorCategoryError.
 */
package vendor

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

import app.vendor.search.ProviderService

class VendorCategoryUseCaseImpl(
    private val repository: ProviderService
) : VendorCategoryUseCase, Converter {

    override fun <T : Any> fetchVendorCategories(
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // onErrorReturn sits upstream of map, so it covers only repository stream errors. A
        // Throwable from convert that is not an Exception would still error the Single.
        return repository.getVendorCategoryGroup()
            // Stream errors become an unexpected failure result
            .onErrorReturn { exception -> Failure(error = Unexpected(cause = exception)) }
            // Converts the loaded entity to the requested type
            .map { result ->
                when (result) {
                    is Success -> Success(
                        value = try {
                            convert(result.value, type)
                        } catch (e: Exception) {
                            // return@map leaves the lambda before any Success is built, and e ends
                            // up as the cause of the BadRequest inside
                            // VendorCategoryError.CauseError.
                            return@map Failure(error = BadRequest(cause = e).toUseCaseError())
                        }
                    )
                    is Failure -> Failure(error = result.error.toUseCaseError())
                }
            }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NotFound, is BadRequest -> VendorCategoryError.CauseError(this)
            is NoInternet -> ErrorResponse.NoInternet(cause = this)
            else -> ErrorResponse.Unexpected(cause = this)
        }
}
