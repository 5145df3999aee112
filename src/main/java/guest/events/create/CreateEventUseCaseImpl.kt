/*
 * Creates an event through the repository and turns its outcome into use-case errors. Errors from
 * the repository stream are first caught by CreateEventUnexpectedMapper and become a Failure
 * holding Unexpected, so on that path the returned Single emits a Result instead of signalling an
 * error. The map step then passes Success through unchanged and sends every Failure through
 * toUseCaseError.
 */
package guest.events.create

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class CreateEventUseCaseImpl constructor(
    private val weltaNixRepository: EventRepository
) : CreateEventUseCase {

    override fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, ErrorResponse>> =
        weltaNixRepository
            .createEvent(title, trackMeals, seatingChart)
            .onErrorResumeNext(CreateEventUnexpectedMapper)
            .map<Result<Int, ErrorResponse>> {
                // Success already carries the right Int value; only the error side needs
                // translating.
                when (it) {
                    is Success -> it
                    is Failure -> Failure(toUseCaseError(it.error))
                }
            }

    /**
     * NotFound and BadRequest share one event-specific error. Any other CustomError, including the
     * Unexpected built by the mapper, becomes ErrorResponse.Unexpected.
     */
    fun toUseCaseError(e: CustomError) = when (e) {
        is NotFound,
        is BadRequest -> CreateEventErrorResponse.CreateEventCauseError(e)
        is NoInternet -> ErrorResponse.NoInternet(e)
        else -> ErrorResponse.Unexpected(e)
    }

    companion object {

        // Turns a stream error into a failed result
        object CreateEventUnexpectedMapper : (Throwable) -> SingleSource<out Result<Int, CustomError>> {
            override fun invoke(error: Throwable) = Single.just(Failure(Unexpected(throwable = error)))
        }

    }

}
