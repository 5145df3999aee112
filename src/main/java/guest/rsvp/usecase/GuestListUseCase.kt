package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

/**
 * UseCase to manage guests tasks
 */
interface GuestListUseCase {

    /**
     * Retrieve all guests
     * @param type type of guest required
     * @return Result of [List] if request succeeds of [ErrorResponse] otherwise
     */
    fun <T : Any> getGuests(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>

    /**
     * Retrieve all guests for an event
     * @param eventId Id of the event
     * @param type type of guest required
     * @return Result of [List] if request succeeds of [ErrorResponse] otherwise
     */
    fun <T : Any> getGuestsByEvent(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
