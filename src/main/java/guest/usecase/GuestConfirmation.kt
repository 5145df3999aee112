/*
 * Contract for confirming one guest id or a list of them, each call emitting one Result of Boolean
 * or ErrorResponse.
 */
package guest.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface GuestConfirmation {

    fun confirm(guestId: Int): Single<Result<Boolean, ErrorResponse>>

    fun confirmAll(
        guestIdList: List<Int>
    ): Single<Result<Boolean, ErrorResponse>>

}
