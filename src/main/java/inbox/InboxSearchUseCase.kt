package inbox

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.Single

interface InboxSearchUseCase {
    /**
     * Converts the inbox into T using type, and reports every failure as a Failure.
     */
    fun <T> search(
        page: Int,
        search: String?,
        folderId: Int?,
        type: d_2<T>
    ): Single<Result<T, ErrorResponse>>
}
