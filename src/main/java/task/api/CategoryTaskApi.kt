/*
 * Loads task detail by task id, or by task id narrowed to a category id; each Single carries a
 * Result of the detail or a CustomError.
 */
package task.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

interface CategoryTaskApi {
    fun getCategoryTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun getCategoryTaskDetailForCategory(
        taskId: Int,
        categoryId: Int
    ): Single<Result<TaskDetailResponseEntity, CustomError>>
}
