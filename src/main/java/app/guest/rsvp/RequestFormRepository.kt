/*
 * Loads the request form from the wedding repository and converts it to the caller's requested
 * class. Failures are carried as Result values rather than stream errors. A thrown stream error
 * first becomes a library Unexpected failure. The map step then either converts a success or
 * translates the library error into an ErrorResponse.
 */
package app.guest.rsvp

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

import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity

import guest.repository.WeddingRepository

class RequestFormRepository(private val guestRsvpRepository: WeddingRepository) : ResultFetcher, Converter {

    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> = guestRsvpRepository.getRequestForm()
        // A failed stream becomes an unexpected failure result
        .onErrorResumeNext { exception: Throwable ->
            Single.just<Result<RequestFormEntity, CustomError>>(Failure(Unexpected(cause = exception)))
        }
        .map { result: Result<RequestFormEntity, CustomError> ->
            when (result) {
                is Failure -> Failure(result.error.toUseCaseError())
                is Success -> try {
                    // Conversion can throw for a class the entity cannot become; the catch keeps
                    // that inside the Result as an unexpected failure.
                    Success(result.value.convert(type))
                } catch (exception: Exception) {
                    Failure(ErrorResponse.Unexpected(cause = exception))
                }
            }
        }

    /**
     * BadRequest and NotFound both become this module's NotFound, so callers cannot tell them
     * apart; any other error, including the Unexpected built above, ends as
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest, is NotFound -> UseCaseError.NotFound(cause = this)
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> ErrorResponse.Unexpected(cause = this)
    }
}
