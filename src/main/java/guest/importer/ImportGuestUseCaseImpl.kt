/*
 * Imports guests by converting the domain input into the entity input class, passing it to
 * GuestRepository and translating any failure into an ErrorResponse. Thrown errors are turned into
 * Failure(Unexpected) before the map step. They then follow the same path as failures the
 * repository returns as values.
 */
package guest.importer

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
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput

class ImportGuestUseCaseImpl(
    private val guestRepository: GuestRepository
) : ImportGuestUseCase, Converter {

    override fun importGuest(input: ImportGuestInput): Single<Result<Boolean, ErrorResponse>> {
        // Two classes are named ImportGuestInput; the fully qualified one is the entity type that
        // the repository takes.
        val importGuestLocalInput =
            convert(input, net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput::class)
        return guestRepository.importGuests(importGuestLocalInput)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result: Result<Boolean, out CustomError> ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> result
                }
            }
    }

    /**
     * NotFound and BadRequest both become NotImported, and NoInternet keeps its own response.
     * Everything else, including the Unexpected built from a thrown exception, becomes
     * ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse =
        when (customError) {
            is NotFound, is BadRequest -> ImportGuestError.NotImported(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
}
