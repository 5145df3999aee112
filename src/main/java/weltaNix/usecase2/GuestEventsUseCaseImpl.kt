/*
 * Fetches an event's lists from the repository and converts each item to the requested class
 * through the Converter interface. Stream errors first become Failure values. Failures are then
 * mapped to use case errors, and successful lists are converted.
 */
package weltanix.usecase2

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

class GuestEventsUseCaseImpl(
    private val weltaNixRepository: EventRepository
) : GuestEventsUseCase, Converter {

    override fun <T : Any> fetchEvents(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> {
        return weltaNixRepository.getLists(eventId)
            .onErrorResumeNext(WeltaNixUnexpectedMapper)
            .map { result ->
                when (result) {
                    is Failure -> Failure(error = result.error.toUseCaseError())
                    is Success -> try {
                        // If converting any element throws an Exception, the whole result becomes
                        // an Unexpected Failure; no partial list is returned.
                        Success(value = result.value.map { it.convert(type) })
                    } catch (cce: Exception) {
                        Failure(error = ErrorResponse.Unexpected(cause = cce))
                    }
                }
            }
    }

    /**
     * NotFound maps to this package's NotFound and NoInternet to the shared NoInternet. Everything
     * else becomes Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NotFound -> UseCaseError.NotFound(cause = this)
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> ErrorResponse.Unexpected(cause = this)
    }

}
