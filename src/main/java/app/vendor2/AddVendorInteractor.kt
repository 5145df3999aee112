/*
 * Implements AddVendorUseCase on top of VendorSearchService.addVendor, returning the response
 * converted to a caller-chosen type. Stream errors become an Unexpected failure, and all failures
 * are remapped by toUseCaseError. Successful responses go through Converter.convert, and a
 * conversion exception becomes a failure.
 */
package app.vendor2

import app.vendor.search.VendorSearchService
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class AddVendorInteractor (
    private val repository: VendorSearchService
) : AddVendorUseCase, Converter {
    /**
     * The type parameter sets the class convert targets; the repository's own success value is not
     * returned as is.
     */
    override fun <T : Any> addVendor(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        return repository
            .addVendor(vendorId, categoryId, hired)
            // Stream errors become an Unexpected failure
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            // Map the result to the requested type
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> {
                        // Catching here keeps a conversion exception inside the Result instead of
                        // erroring the Single.
                        try {
                            val value =
                                convert(
                                    result.value,
                                    type
                                )
                            Success(value)
                        } catch (ex: Exception) {
                            // Wraps the conversion exception directly, so it is not passed through
                            // toUseCaseError.
                            Failure(ErrorResponse.Unexpected(cause = ex))
                        }
                    }
                }
            }
    }

    /**
     * Only BadRequest maps to AddVendorError.NotAdded. NoInternet keeps its own kind, and every
     * other error, including the Unexpected from a stream error, becomes ErrorResponse.Unexpected
     * wrapping the original.
     */
    private fun CustomError.toUseCaseError() =
        when (this) {
            is BadRequest -> {
                AddVendorError.NotAdded(cause = this)
            }
            is NoInternet -> {
                ErrorResponse.NoInternet(cause = this)
            }
            else -> {
                ErrorResponse.Unexpected(cause = this)
            }
        }
}
