/*
 * Loads an event's not-added guests from the repository and turns the repository Result into a
 * Result of the requested type or an ErrorResponse. Repository errors first become Failure values
 * through EventGuestsFailureMapper. The map then either converts a Success or passes a Failure
 * through toUseCaseError.
 */
package app.event.guests

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class EventGuestsUseCaseImpl(private val weltaNixRepository: EventRepository) : EventGuestsUseCase, Converter {

    override fun <T : Any> loadNotAdded(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // The fallback is attached before map, so it covers only the repository Single; conversion
        // errors are handled by the try/catch below.
        return weltaNixRepository.getGuestsNotAdded(eventId)
            .onErrorResumeNext(EventGuestsFailureMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            Success(convert(result.value, type))
                        } catch (e: Throwable) {
                            // Catches Throwable, so any error thrown by convert becomes a Failure
                            // rather than a stream error.
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * NotFound becomes the feature-specific CauseError, and NoInternet and all other errors are
     * wrapped with the original error.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound -> EventGuestsError.CauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }
}
