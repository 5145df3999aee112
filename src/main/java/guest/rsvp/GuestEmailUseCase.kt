/*
 * Contract for updating a guest's email, which reports success or an ErrorResponse through a
 * Single.
 */
package guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface GuestEmailUseCase {

    fun updateEmail(guestId: Int, email: String): Single<Result<Boolean, ErrorResponse>>
}
