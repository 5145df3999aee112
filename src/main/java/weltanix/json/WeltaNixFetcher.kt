package weltanix.json

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface WeltaNixFetcher {
    /**
     * Returns the fetched value converted to type, wrapped in a Result.
     */
    fun <T> fetchAs(
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
