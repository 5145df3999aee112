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

import mn.t_2
import mn.x_2

class VendorConsentRepositoryImpl(private val repository: ProviderService) :
    VendorConsentSource, Converter {

    override fun hasVendorConsent(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): t_2<Result<Boolean, ErrorResponse>> {
        // Success results pass through untouched; only failures are remapped below.
        return repository.checkVendorUrl(vendorId, reducedUrl, sectorId, type)
            .m(UnexpectedErrorMapper)
            .k { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * Only BadRequest becomes a vendor CauseError; NoInternet keeps its own type, and every other
     * error falls back to Unexpected.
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
            (Throwable) -> x_2<Result<Boolean, CustomError>> {
            /**
             * Keeps the throwable as the Unexpected cause so it stays inspectable downstream.
             */
            override fun invoke(
                error: Throwable
            ): x_2<Result<Boolean, CustomError>> = t_2.j(
                Failure(Unexpected(cause = error))
            )
        }
    }
}
