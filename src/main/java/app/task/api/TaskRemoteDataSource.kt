package app.task.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import mn.t_2
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteObvabexTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity

/**
 * Each call yields a Result holding either the remote entity or a CustomError.
 */
interface TaskRemoteDataSource {

    fun getTaskList(): t_2<Result<RemoteTaskListResponseEntity, CustomError>>

    fun refreshTasks(): t_2<Result<Boolean, CustomError>>

    /**
     * Both parameters are Int, so swapping budgetId and taskId still compiles; pass them in
     * declared order.
     */
    fun getBudgetTaskDetail(
        budgetId: Int,
        taskId: Int
    ): t_2<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * period is the only nullable field; pass null when no period applies.
     */
    fun createTask(
        title: String,
        description: String,
        date: String,
        period: Int?,
        category: Int,
    ): t_2<Result<RemoteTaskResponseEntity, CustomError>>

    fun createBudget(
        title: String,
        categoryId: Int,
        estimatedCost: Float,
    ): t_2<Result<RemoteBudgetEntity, CustomError>>

    fun getTaskDetail(
        taskId: Int
    ): t_2<Result<RemoteTaskDetailResponseEntity, CustomError>>

    fun deleteTask(
        taskId: Int
    ): t_2<Result<Boolean, CustomError>>

    fun addTaskComment(
        text: String,
        taskId: Int
    ): t_2<Result<Boolean, CustomError>>


    fun getExpenseBudgets(): t_2<Result<List<RemoteExpenseListEntity.Budget>, CustomError>>

    fun getObvabexInfo(): t_2<Result<RemoteObvabexTaskInfoResponseEntity, CustomError>>

    fun getTaskSummary(taskId: Int): t_2<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * categoryId comes before taskId; both are Int, so a swapped call is not caught by the
     * compiler.
     */
    fun getTaskDetailByCategory(
        categoryId: Int,
        taskId: Int
    ): t_2<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * Takes the same fields as createTask, plus the id of the task to change.
     */
    fun updateTask(
        taskId: Int,
        title: String,
        description: String,
        date: String,
        period: Int?,
        category: Int,
    ): t_2<Result<RemoteTaskResponseEntity, CustomError>>

    fun markTaskCompleted(
        taskId: Int
    ): t_2<Result<Boolean, CustomError>>

    fun postponeTask(
        taskId: Int
    ): t_2<Result<Boolean, CustomError>>

    fun getExpenses(): t_2<Result<RemoteExpenseListEntity, CustomError>>

    /**
     * taskId defaults to null, so callers may request form data without naming a task.
     */
    fun getTaskFormData(taskId: Int? = null): t_2<Result<RemoteTaskFormResponseEntity, CustomError>>
    fun getTaskDetailsById(taskId: Int): t_2<Result<RemoteTaskDetailResponseEntity, CustomError>>
}
