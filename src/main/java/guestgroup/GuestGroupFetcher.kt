package guestGroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

/**
 * The repository result is converted into the caller-requested type T.
 */
interface GuestGroupFetcher {

    fun <T : Any> fetchGroup(
        name: String,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
