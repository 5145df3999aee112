/*
 * Loads guests from the wedding repository, either all guests or those of one event, and converts
 * each entity to the class the caller asks for. Both public methods pass their repository Single
 * to collectGuests. collectGuests first swaps error signals for a Failure holding Unexpected, then
 * maps each Result. toErrorResponse translates repository failures. Conversion is all-or-nothing,
 * so one entity that fails to convert fails the whole list.
 */
package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import kotlin.reflect.KClass

import guest.repository.WeddingRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

/**
 * UseCase to manage guests Use Case
 * @property guestRsvpRepository  [WeddingRepository] to do real requests
 */
internal class GuestListUseCaseImpl(
    private val guestRsvpRepository: WeddingRepository
) : GuestListUseCase, Converter {
    override fun <T : Any> getGuests(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return collectGuests(guestRsvpRepository.getAllGuests(), type)
    }

    override fun <T : Any> getGuestsByEvent(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> {
        return collectGuests(guestRsvpRepository.getEventGuests(eventId), type)
    }

    private fun toErrorResponse(customError: CustomError): ErrorResponse {
        // NotFound becomes the rsvp-specific error and NoInternet keeps its meaning. Anything else
        // becomes ErrorResponse.Unexpected wrapping the original, including the Unexpected made by
        // UnexpectedExceptionMapper.
        return when (customError) {
            is NotFound -> GuestRsvpError.NotFound(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
    }

    /**
     * Takes any guest Single, not only the two used above. An empty list gives Success with an
     * empty list.
     */
    fun <T : Any> collectGuests(
        guestsResult: Single<Result<List<GuestEntity>, CustomError>>,
        typeToken: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> =
        guestsResult.onErrorResumeNext(UnexpectedExceptionMapper)
            .map { result: Result<List<GuestEntity>, CustomError> ->
                when (result) {
                    is Failure -> Failure(toErrorResponse(result.error))
                    is Success -> {
                        // Take three entities where the second throws while converting: the result
                        // is Failure(Unexpected(e)) and no partial list is returned.
                        try {
                            Success(
                                result.value.map {
                                    convert(it, typeToken)
                                }
                            )
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                }
            }

    /**
     * Turns an upstream error into an [Unexpected] failure
     */
    object UnexpectedExceptionMapper :
            (Throwable) -> SingleSource<out Result<List<GuestEntity>, CustomError>> {
        /**
         * Emitting a value instead of rethrowing keeps the Single from erroring, so map handles
         * every repository outcome.
         */
        override fun invoke(exception: Throwable): SingleSource<out Result<List<GuestEntity>, CustomError>> =
            Single.just(Failure(Unexpected(cause = exception)))
    }
}
