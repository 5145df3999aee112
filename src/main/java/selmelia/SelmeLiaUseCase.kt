/*
 * Contract for checking one guest, yielding a Boolean Result.
 */
package selmelia

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface SelmeLiaUseCase {
    fun checkGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>>
}
