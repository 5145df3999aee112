package guest.home.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

interface GuestHomeSource {
    /**
     * Failures are typed as the use-case ErrorResponse, not the repository CustomError.
     */
    fun <T> fetchHome(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
