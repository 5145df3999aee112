package app.task.repository

import app.task.api.TaskRemoteDataSource
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import mapper.toTaskDetailEntity
import mn.t_2
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import task.api.CategoryTaskApi

/**
 * Fetches category task details from the remote source and returns them as domain entities.
 */
class TaskDetailRepositoryImpl(
    private val remoteDS: TaskRemoteDataSource
) : CategoryTaskApi {

    override fun getCategoryTaskDetail(taskId: Int): t_2<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDS.getTaskDetailsById(taskId).k { result -> result.toDomainResult() }
    }

    override fun getCategoryTaskDetailForCategory(
        taskId: Int,
        categoryId: Int
    ): t_2<Result<TaskDetailResponseEntity, CustomError>> {
        // The remote call takes categoryId first, the reverse of this method's parameter order.
        return remoteDS.getTaskDetailByCategory(categoryId, taskId).k { result -> result.toDomainResult() }
    }

    /**
     * Only a Success payload is converted; a Failure is returned unchanged.
     */
    private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainResult(): Result<TaskDetailResponseEntity, CustomError> {
        return when (this) {
            is Success -> Success(value.toTaskDetailEntity())
            is Failure -> this
        }
    }
}
