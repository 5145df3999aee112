package event.table

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import gp.d_2

import guest.repository.EventRepository

import mn.t_2

class GetTableUseCaseImpl(
    private val eventRepository: EventRepository
) : GetTableUseCase, Converter {

    override fun <T> fetchTable(tableId: Int?, eventId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>> =
        eventRepository.getTableResponse(tableId, eventId)
            // Emit stream errors as an Unexpected failure
            .m { exception ->
                t_2.j(Failure(Unexpected(cause = exception)))
            }
            // Convert the table response or map the error
            .k { result ->
                when (result) {
                    is Success -> try {
                        // convert comes from Converter. Only an Exception from it is reported as
                        // NotFound; other Throwables escape.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(TableErrorResponse.NotFound(e))
                    }

                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * Every repository error maps to NotFound, including NoInternet and the Unexpected emitted for
     * stream errors.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        TableErrorResponse.NotFound(this)
}
