/*
 * Declares checks for one guest id or a list of ids; each emits a Boolean-or-ErrorResponse Result.
 */
package guest.status

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface GuestStatusSource {
    fun checkGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>>
    fun checkGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}
