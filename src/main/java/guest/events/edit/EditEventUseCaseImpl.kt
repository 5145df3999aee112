/*
 * Saves an event's new title and tracking settings through the repository and reshapes its result
 * into the error types callers expect. A failed repository call is turned into a value, so callers
 * always get a Success or a Failure.
 */
package guest.events.edit

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

/** Saves an event's changed name and settings through [weltaNixRepository]. */
class EditEventUseCaseImpl(private val weltaNixRepository: EventRepository) : EditEventUseCase {

    /**
     * A repository error becomes a Failure holding Unexpected with the thrown cause, and then
     * passes through the same mapping.
     */
    override fun editEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, ErrorResponse>> =
        weltaNixRepository
            .updateEvent(eventId, title, trackMeals, seatingChart)
            .onErrorResumeNext { Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(throwable = it))) }
            .map<Result<Boolean, ErrorResponse>> {
                // Success passes unchanged; a NoInternet failure becomes ErrorResponse.NoInternet,
                // and every other failure becomes ErrorResponse.Unexpected.
                when (it) {
                    is Success -> it
                    is Failure -> Failure(if (it.error is NoInternet) ErrorResponse.NoInternet(it.error) else ErrorResponse.Unexpected(it.error))
                }
            }
}
