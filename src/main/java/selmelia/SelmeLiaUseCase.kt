package selmelia

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface SelmeLiaUseCase {
    /**
     * Checks a single guest. Failures come back as Failure, with NoInternet kept distinct.
     */
    fun checkGuest(guestId: Int): t_2<Result<Boolean, ErrorResponse>>
}
