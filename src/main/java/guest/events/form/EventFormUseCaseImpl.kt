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
import mn.t_2
import mn.x_2
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity

class EventFormUseCaseImpl constructor(
    private val weltaNixRepository: EventRepository
) : EventFormUseCase, Converter {

    override fun <T : Any> fetchEventForm(eventId: Int, type: KClass<T>): t_2<Result<T, ErrorResponse>> =
        weltaNixRepository
            .getEventForm(eventId)
            .m(EventFormUnexpectedMapper)
            .k<Result<T, ErrorResponse>> {
                // A successful fetch can still fail here if converting to type throws.
                when (it) {
                    is Success -> try { Success(convert(it.value, type)) } catch (e: Exception) { Failure(ErrorResponse.Unexpected(e)) }
                    is Failure -> Failure(toUseCaseError(it.error))
                }
            }

    /**
     * Only NotFound becomes EventFormCauseError. BadRequest is not special-cased here, unlike
     * event creation, and falls to Unexpected.
     */
    private fun toUseCaseError(e: CustomError) = when (e) {
        is NotFound -> EventFormErrorResponse.EventFormCauseError(e)
        is NoInternet -> ErrorResponse.NoInternet(e)
        else -> ErrorResponse.Unexpected(e)
    }

    companion object {
        // Turns a stream error into a failed result
        object EventFormUnexpectedMapper : (Throwable) -> x_2<out Result<EventFormEntity, CustomError>> {
            override fun invoke(error: Throwable) = t_2.j(Failure(Unexpected(throwable = error)))
        }
    }

}
