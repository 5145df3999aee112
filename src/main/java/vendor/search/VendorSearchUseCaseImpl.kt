/*
 * Searches vendors through ProviderService, converts a successful result into the type the caller
 * asks for, and maps failures onto ErrorResponse. Errors thrown by the service Single become
 * Unexpected. Exceptions raised during conversion also become Unexpected, so both reach the caller
 * as a Failure value rather than a stream error.
 */
package vendor.search

import app.vendor.search.ProviderService
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

class VendorSearchUseCaseImpl(
    private val repository: ProviderService
) : VendorSearchUseCase, Converter {

    override fun <T : Any> searchVendors(
        sectorId: String?,
        searchText: String?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository.getVendorGroup(sectorId, searchText)
            .onErrorReturn { exception ->
                Failure(Unexpected(cause = exception))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> {
                        // Any exception from convert is caught here. Being Unexpected, it ends as
                        // ErrorResponse.Unexpected instead of an error signal.
                        try {
                            Success(convert(result.value, type))
                        } catch (exception: Exception) {
                            Failure(toUseCaseError(Unexpected(cause = exception)))
                        }
                    }
                }
            }

    /**
     * Only BadRequest becomes VendorSearchError, and NoInternet keeps its own response. All other
     * errors become ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        return when (customError) {
            is BadRequest -> VendorSearchError.ThrowableCauseError(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
    }
}
