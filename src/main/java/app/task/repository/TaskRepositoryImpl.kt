/*
 * Adapts the remote task data source to the TaskApi contract by forwarding each call and reshaping
 * its result. Each method returns the data source's Single with at most one map step. List,
 * detail, form data and create/update responses have their Success payload turned into domain
 * entities by EntityMappers, while a Failure carries the same CustomError onward. Obvabex info
 * goes through Converter.convert, and the Boolean-status calls are returned as they come. No state
 * is held besides the data source, so calls need no set order.
 */
package app.task.repository

import app.task.api.TaskRemoteDataSource
import app.task.mapper.EntityMappers
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.ObvabexTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import task.api.TaskApi

class TaskRepositoryImpl(private val remoteDS: TaskRemoteDataSource) : TaskApi, Converter {

    /**
     * A Failure is rebuilt with the same error because its success type changes from the remote
     * model to TaskListResponseEntity; only a Success payload is mapped.
     */
    override fun getTaskList(): Single<Result<TaskListResponseEntity, CustomError>> = remoteDS.getTaskList().map {
        when (it) {
            is Failure -> Failure(it.error)
            is Success -> Success(EntityMappers.toTaskListResponseEntity(it.value))
        }
    }

    /**
     * The result of the remote refreshTasks call is passed through unchanged as the delete status.
     */
    override fun getTaskDeleteStatus(): Single<Result<Boolean, CustomError>> = remoteDS.refreshTasks()

    /**
     * The whole Result, success or failure, is handed to convert with the target class, so how a
     * Failure is carried over depends on convert.
     */
    override fun getObvabexTaskInfo(): Single<Result<ObvabexTaskInfoResponseEntity, CustomError>> =
        remoteDS.getObvabexInfo()
            .map { convert(it, ObvabexTaskInfoResponseEntity::class) }

    override fun getTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> =
        remoteDS.getTaskSummary(taskId).map {
            when (it) {
                is Failure -> Failure(it.error)
                is Success -> Success(EntityMappers.toTaskDetailResponseEntity(it.value))
            }
        }

    override fun markAsDone(taskId: Int): Single<Result<Boolean, CustomError>> = remoteDS.markTaskCompleted(taskId)

    /**
     * This calls the same remote postponeTask method that postponeTask below uses, so both send
     * the same request.
     */
    override fun markAsUndone(taskId: Int): Single<Result<Boolean, CustomError>> =
        remoteDS.postponeTask(taskId)

    override fun createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<TaskResponseEntity, CustomError>> {
        // Create and update share toTaskResponseResult, so both map their responses the same way.
        return remoteDS.createTask(title, description, date, period, category).map {
            it.toTaskResponseResult()
        }
    }

    override fun getTaskFormData(): Single<Result<TaskFormResponseEntity, CustomError>> {
        return remoteDS.getTaskFormData().map {
            when (it) {
                is Failure -> Failure(it.error)
                is Success -> Success(EntityMappers.toTaskFormResponseEntity(it.value))
            }
        }
    }

    override fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>> =
        remoteDS.deleteTask(taskId)

    override fun postponeTask(taskId: Int): Single<Result<Boolean, CustomError>> =
        remoteDS.postponeTask(taskId)

    override fun addTaskNote(text: String, taskId: Int): Single<Result<Boolean, CustomError>> =
        remoteDS.addTaskComment(text, taskId)

    override fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<TaskResponseEntity, CustomError>> {
        return remoteDS.updateTask(taskId, title, description, date, period, category).map {
            it.toTaskResponseResult()
        }
    }

    // region Private Methods

    private fun Result<RemoteTaskResponseEntity, CustomError>.toTaskResponseResult():
            Result<TaskResponseEntity, CustomError> {
        // On Failure the receiver itself is returned without copying; on Success the remote entity
        // is mapped to a TaskResponseEntity.
        return when (this) {
            is Success -> Success(EntityMappers.toTaskResponseEntity(this.value))
            is Failure -> this
        }
    }

    // endregion Private Methods
}
