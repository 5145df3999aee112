package weltaNix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

/**
 * The event summary is converted into the caller-requested type T.
 */
interface WeltaNixFetcher {

    fun <T : Any> fetchEvent(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
