/*
 * Contract for loading a task's detail by task and category id, converted to the requested type
 * and delivered as a Single Result.
 */
package task.detail

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskDetailFetcher {
    fun <T : Any> fetchTaskDetail(taskId: Int, categoryId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
