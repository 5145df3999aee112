/*
 * Declares confirming guests for an event, yielding a Boolean result or an ErrorResponse.
 */
package guestlist4

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestListUseCase {
    fun confirmGuests(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}
