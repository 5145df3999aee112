/*
 * Loads an event form from the repository and returns it as whatever type the caller asks for.
 * EventFormUnexpectedMapper turns stream errors into a Failure with Unexpected before map runs, so
 * map only ever sees Results. A successful EventFormEntity goes through convert from Converter,
 * and failures go through toUseCaseError.
 */
package guest.events.form

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.EventRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity

class EventFormUseCaseImpl constructor(
    private val weltaNixRepository: EventRepository
) : EventFormUseCase, Converter {

    override fun <T : Any> fetchEventForm(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        weltaNixRepository
            .getEventForm(eventId)
            .onErrorResumeNext(EventFormUnexpectedMapper)
            .map<Result<T, ErrorResponse>> {
                // If conversion throws, the result is Failure(ErrorResponse.Unexpected) rather
                // than an error signal. A form that loads but cannot become T therefore still
                // yields a Result.
                when (it) {
                    is Success -> try { Success(convert(it.value, type)) } catch (e: Exception) { Failure(ErrorResponse.Unexpected(e)) }
                    is Failure -> Failure(toUseCaseError(it.error))
                }
            }

    /**
     * Only NotFound gets the form-specific error. NoInternet keeps its own type, and everything
     * else, such as the mapper's Unexpected, becomes ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(e: CustomError) = when (e) {
        is NotFound -> EventFormErrorResponse.EventFormCauseError(e)
        is NoInternet -> ErrorResponse.NoInternet(e)
        else -> ErrorResponse.Unexpected(e)
    }

    companion object {
        // Turns a stream error into a failed result
        object EventFormUnexpectedMapper : (Throwable) -> SingleSource<out Result<EventFormEntity, CustomError>> {
            override fun invoke(error: Throwable) = Single.just(Failure(Unexpected(throwable = error)))
        }
    }

}
