/*
 * Contract for removing one related guest's link to a parent guest, reported as a Result.
 */
package app.guest.unlink

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestUnlinkUseCase {
    fun unlink(relatedGuestId: Int, parentGuestId: Int): Single<Result<Boolean, ErrorResponse>>
}
