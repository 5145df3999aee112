package vendorsearch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface SearchUseCase {
    /**
     * searchText may be null. The result is converted to type, and errors are returned as Failure.
     */
    fun <T> search(searchText: String?, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
