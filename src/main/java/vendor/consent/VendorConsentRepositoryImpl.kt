/*
 * Checks vendor consent by asking the provider service to check a vendor URL, then reshapes its
 * Result for the use-case layer. If the stream throws, the error first becomes a
 * Failure(Unexpected) value. toUseCaseError then maps every Failure, so callers get a Result
 * instead of an error signal.
 */
package vendor.consent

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
import io.reactivex.rxjava3.core.SingleSource

class VendorConsentRepositoryImpl(private val repository: ProviderService) :
    VendorConsentSource, Converter {

    /**
     * sectorId and type may be null and go to checkVendorUrl as given; a Success passes through
     * unchanged.
     */
    override fun hasVendorConsent(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): Single<Result<Boolean, ErrorResponse>> {
        return repository.checkVendorUrl(vendorId, reducedUrl, sectorId, type)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * Only BadRequest becomes the vendor-specific CauseError. For example, a thrown error X
     * becomes Unexpected(X), and the else branch turns it into
     * ErrorResponse.Unexpected(Unexpected(X)).
     */
    private fun toUseCaseError(e: CustomError): ErrorResponse =
        when (e) {
            is BadRequest -> VendorUseCaseError.CauseError(e)
            is NoInternet -> ErrorResponse.NoInternet(e)
            else -> ErrorResponse.Unexpected(e)
        }

    companion object {
        // Turns any upstream error into an Unexpected failure
        private object UnexpectedErrorMapper :
            (Throwable) -> SingleSource<Result<Boolean, CustomError>> {
            /**
             * Always emits a Failure, so the map step also handles errors the stream threw.
             */
            override fun invoke(
                error: Throwable
            ): SingleSource<Result<Boolean, CustomError>> = Single.just(
                Failure(Unexpected(cause = error))
            )
        }
    }
}
