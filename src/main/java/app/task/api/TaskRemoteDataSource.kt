/*
 * Declares the remote calls for tasks, budgets and expenses that an implementation must supply.
 * Every method returns an RxJava Single of a Result whose error type is always CustomError, so
 * callers handle one error type for every call.
 */
package app.task.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteObvabexTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity

interface TaskRemoteDataSource {

    fun getTaskList(): Single<Result<RemoteTaskListResponseEntity, CustomError>>

    /**
     * Yields only a Boolean, so any refreshed tasks have to be read through a separate call such
     * as getTaskList.
     */
    fun refreshTasks(): Single<Result<Boolean, CustomError>>

    /**
     * Both ids are Int, so swapping them still compiles; the order is budgetId, then taskId.
     */
    fun getBudgetTaskDetail(
        budgetId: Int,
        taskId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * description, date and period may be null; a null field is left out of the request.
     */
    fun createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
    ): Single<Result<RemoteTaskResponseEntity, CustomError>>

    /**
     * estimatedCost is a Float, so a value such as 0.1 is held only approximately.
     */
    fun createBudget(
        title: String,
        categoryId: Int,
        estimatedCost: Float,
    ): Single<Result<RemoteBudgetEntity, CustomError>>

    fun getTaskDetail(
        taskId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    fun deleteTask(
        taskId: Int
    ): Single<Result<Boolean, CustomError>>

    /**
     * Unlike the other task calls, the text comes before taskId here.
     */
    fun addTaskComment(
        text: String,
        taskId: Int
    ): Single<Result<Boolean, CustomError>>


    /**
     * Returns only the nested Budget list, while getExpenses below returns the whole
     * RemoteExpenseListEntity.
     */
    fun getExpenseBudgets(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>>

    fun getObvabexInfo(): Single<Result<RemoteObvabexTaskInfoResponseEntity, CustomError>>

    fun getTaskSummary(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * As with getBudgetTaskDetail, two Int ids share one signature; categoryId comes first.
     */
    fun getTaskDetailByCategory(
        categoryId: Int,
        taskId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * Takes the same fields as createTask, with taskId first; description, date and period are
     * nullable here too.
     */
    fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
    ): Single<Result<RemoteTaskResponseEntity, CustomError>>

    fun markTaskCompleted(
        taskId: Int
    ): Single<Result<Boolean, CustomError>>

    fun postponeTask(
        taskId: Int
    ): Single<Result<Boolean, CustomError>>

    fun getExpenses(): Single<Result<RemoteExpenseListEntity, CustomError>>

    /**
     * Called with no argument, taskId is null; implementations inherit this default, since Kotlin
     * forbids overrides from redeclaring it.
     */
    fun getTaskFormData(taskId: Int? = null): Single<Result<RemoteTaskFormResponseEntity, CustomError>>
    fun getTaskDetailsById(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
}
