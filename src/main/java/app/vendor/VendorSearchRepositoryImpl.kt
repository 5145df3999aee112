/*
 * Searches vendors through VendorSearchService and converts a successful entity into the caller's
 * requested class. A stream error is first replaced by an Unexpected failure. Each CustomError
 * failure is then mapped to an ErrorResponse, so the returned Single emits a Result instead of
 * signalling an error from these stages.
 */
package app.vendor

import app.vendor.search.VendorSearchService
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
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity

class VendorSearchRepositoryImpl(
    private val repository: VendorSearchService,
) : VendorSearchRepository, Converter {
    override fun <T : Any> searchVendors(
        text: String,
        categoryId: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // The error mapper runs before map, so a stream error reaches toUseCaseError as Unexpected
        // and comes out as ErrorResponse.Unexpected.
        return repository.searchVendors(text, categoryId).onErrorResumeNext(ErrorToFailureMapper).map { result ->
            when (result) {
                is Success -> {
                    // A conversion failure is caught and returned as a Failure, so it does not end
                    // the stream with an error.
                    try {
                        Success(convert(result.value, type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }

                is Failure -> Failure(toUseCaseError(result.error))
            }
        }
    }

    /**
     * A BadRequest or an Unexpected falls to the else branch. Only NotFound gets the
     * vendor-specific type.
     */
    private fun toUseCaseError(customError: CustomError) = when (customError) {
        is NoInternet -> ErrorResponse.NoInternet(customError)
        is NotFound -> VendorErrorResponse.NotFound(customError)
        else -> ErrorResponse.Unexpected(customError)
    }

    // Turns a stream error into an unexpected failure result.
    object ErrorToFailureMapper : (Throwable) -> SingleSource<Result<SearchVendorResponseEntity, CustomError>> {
        /**
         * Emits a single Failure item, so the chain resumes with a value.
         */
        override fun invoke(error: Throwable): SingleSource<Result<SearchVendorResponseEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }
}
