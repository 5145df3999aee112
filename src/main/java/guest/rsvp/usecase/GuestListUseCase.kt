package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

/**
 * UseCase to manage guests tasks
 */
interface GuestListUseCase {

    /**
     * Retrieve all guests
     * @param type type of guest required
     * @return Result of [List] if request succeeds of [ErrorResponse] otherwise
     */
    fun <T : Any> getGuests(type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>

    /**
     * Retrieve all guests for an event
     * @param eventId Id of the event
     * @param type type of guest required
     * @return Result of [List] if request succeeds of [ErrorResponse] otherwise
     */
    fun <T : Any> getGuestsByEvent(eventId: Int, type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
