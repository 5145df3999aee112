/*
 * Loads the event summary from the repository and converts it into the caller's type inside a
 * Result. Stream errors are first folded into a Failure, so the map step sees every outcome.
 * Successes go through the Converter mixin. Data-layer errors become event, connectivity or
 * unexpected errors.
 */
package weltaNix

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
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class WeltaNixFetcherImpl(
    private val weltaNixRepository: EventRepository
) : WeltaNixFetcher, Converter {

    override fun <T : Any> fetchEvent(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return weltaNixRepository.getEventSummary()
            // Stream errors continue as an unexpected failure result
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            .map { event ->
                when (event) {
                    is Success -> {
                        // Catching here keeps a failed conversion inside the Result as
                        // ErrorResponse.Unexpected instead of ending the Single with an error.
                        return@map try {
                            val eventSummary = convert(event.value, type)
                            Success(eventSummary)
                        } catch (exception: Exception) {
                            Failure(ErrorResponse.Unexpected(exception))
                        }
                    }
                    is Failure -> Failure(event.error.toUseCaseError())
                }
            }
    }

    /**
     * Only NotFound maps to EventError.EventCauseError. BadRequest, unlike in the group fetcher,
     * falls through to ErrorResponse.Unexpected, along with the Unexpected built from stream
     * errors.
     */
    private fun CustomError.toUseCaseError() = when (this) {
        is NotFound -> EventError.EventCauseError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
