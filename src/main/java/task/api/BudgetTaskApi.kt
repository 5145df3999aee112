/*
 * Loads task detail tied to a budget, either by budget id alone or by budget id plus task id; each
 * call gives a Single of Result.
 */
package task.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

interface BudgetTaskApi {
    fun getBudgetTaskDetail(budgetId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun getBudgetTaskDetailForTask(
        budgetId: Int,
        taskId: Int
    ): Single<Result<TaskDetailResponseEntity, CustomError>>
}
