/*
 * Fetches an event's table from EventRepository and converts a successful response to the type the
 * caller asked for. A repository error, a stream error and a conversion exception all end as
 * TableErrorResponse.NotFound, so the Single completes with a Result instead of erroring.
 */
package event.table

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import kotlin.reflect.KClass

import guest.repository.EventRepository

import io.reactivex.rxjava3.core.Single

class GetTableUseCaseImpl(
    private val eventRepository: EventRepository
) : GetTableUseCase, Converter {

    override fun <T : Any> fetchTable(tableId: Int?, eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        eventRepository.getTableResponse(tableId, eventId)
            // Emit stream errors as an Unexpected failure
            .onErrorResumeNext { exception ->
                Single.just(Failure(Unexpected(cause = exception)))
            }
            // Convert the table response or map the error
            .map { result ->
                when (result) {
                    is Success -> try {
                        // convert comes from the Converter interface this class implements.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(TableErrorResponse.NotFound(e))
                    }

                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    private fun CustomError.toUseCaseError(): ErrorResponse =
        TableErrorResponse.NotFound(this)
}
