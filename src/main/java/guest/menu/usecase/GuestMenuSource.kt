/*
 * Declares assigning a list of guests to a menu within an event, returning a Boolean result or an
 * ErrorResponse.
 */
package guest.menu.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface GuestMenuSource {
    fun assignGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, ErrorResponse>>
}
