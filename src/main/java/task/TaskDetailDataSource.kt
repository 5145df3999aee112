/*
 * Declares a generic lookup that asynchronously yields a task converted to a caller-given type, or
 * an ErrorResponse.
 */
package task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskDetailDataSource {
    fun <T : Any> getTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
