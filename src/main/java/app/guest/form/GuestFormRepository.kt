package app.guest.form

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.Single

interface GuestFormRepository {

    /**
     * guestId may be null, and the value type T follows the type parameter.
     */
    fun <T> fetchGuestForm(
        guestId: Int?,
        type: d_2<T>,
    ): Single<Result<T, ErrorResponse>>
}
