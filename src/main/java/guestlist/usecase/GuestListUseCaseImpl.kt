/*
 * Fetches a guest list through EventRepository.updateList and turns the outcome into a typed
 * Result. Stream errors are caught first and become Unexpected failures. Successes are converted
 * to the requested class, and repository failures are reclassified into use-case errors.
 */
package guestlist.usecase

import com.bravatec.android.lib.base.classes.BadRequest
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
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity

class GuestListUseCaseImpl(
    private val weltaNixRepository: EventRepository
) : GuestListUseCase, Converter {

    override fun <T : Any> fetchGuestList(
        listId: Int,
        eventId: Int,
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        weltaNixRepository.updateList(listId, eventId, name)
            .onErrorResumeNext(ErrorToFailureMapper)
            .map {
                // Conversion runs inside map. A conversion exception is caught here and reported
                // as an Unexpected failure instead of ending the Single with an error.
                when (it) {
                    is Success -> {
                        try {
                            val convertedList = it.value.convert(type)
                            Success(convertedList)
                        } catch (e: Exception) {
                            return@map Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(it.error.toUseCaseError())
                }
            }

    /**
     * Turns any upstream throwable into a normal emission of Failure(Unexpected). The map step
     * then handles stream errors the same way as repository failures.
     */
    private object ErrorToFailureMapper :
        (Throwable) -> SingleSource<out Result<ListEntity, CustomError>> by { Single.just(Failure(Unexpected(error = it))) }

    /**
     * NotFound and BadRequest are wrapped as GuestListError. NoInternet maps to
     * ErrorResponse.NoInternet, and every other CustomError maps to ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NotFound, is BadRequest -> GuestListError.WrappedError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
