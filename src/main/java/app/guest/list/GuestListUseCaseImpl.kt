/*
 * Creates a named list for an event through the repository and returns it converted to the
 * requested type, or returns an ErrorResponse. Errors from createList become Failure values
 * through GuestListFailureMapper. The map then converts each Success and translates each Failure
 * with toUseCaseError.
 */
package app.guest.list

import com.bravatec.android.lib.base.classes.BadRequest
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

class GuestListUseCaseImpl(private val weltaNixRepository: EventRepository) : GuestListUseCase, Converter {

    override fun <T : Any> loadList(eventId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // The fallback is attached before map, so it covers only createList, and conversion errors
        // are caught in the Success branch.
        return weltaNixRepository.createList(eventId, name)
            .onErrorResumeNext(GuestListFailureMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            Success(convert(result.value, type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * NotFound and BadRequest both become GuestListError.CauseError, NoInternet keeps its own
     * type, and any other error becomes Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound, is BadRequest -> GuestListError.CauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }
}
