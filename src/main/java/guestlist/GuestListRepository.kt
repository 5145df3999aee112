/*
 * Declares moving the given guests to a list within an event, emitting a Boolean or an error.
 */
package guestlist

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestListRepository {
    fun moveGuests(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>
}
