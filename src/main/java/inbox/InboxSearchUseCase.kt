/*
 * Declares a paged inbox search that converts its result to a caller-chosen type or yields an
 * ErrorResponse.
 */
package inbox

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface InboxSearchUseCase {
    fun <T : Any> search(
        page: Int,
        search: String?,
        folderId: Int?,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
