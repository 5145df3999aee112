/*
 * Loads an event's detail from EventRepository, converts a success into the requested type and
 * maps repository failures onto ErrorResponse values. UnexpectedErrorMapper first turns stream
 * errors into failed results, so the returned Single reports outcomes as Result values.
 */
package eventdetail

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

class EventDetailUseCaseImpl(
    private val weltaNixRepository: EventRepository,
) : EventDetailUseCase, Converter {

    override fun <T : Any> fetchEventDetail(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        weltaNixRepository
            .getEventDetail(eventId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // The try is needed because onErrorResumeNext sits before map, so an
                        // exception thrown by the conversion here would otherwise error the
                        // Single.
                        try {
                            Success(convert(result.value, type))
                        } catch (exception: Exception) {
                            Failure(ErrorResponse.Unexpected(exception))
                        }
                    }
                    is Failure -> Failure(result.error.mapError())
                }
            }

    /**
     * A stream error arrives here as Unexpected and takes the else branch, becoming
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.mapError() = when (this) {
        is NotFound -> UseCaseError.NotFoundError(cause = this)
        is NoInternet -> ErrorResponse.NoInternet(error = this)
        else -> ErrorResponse.Unexpected(error = this)
    }
}
