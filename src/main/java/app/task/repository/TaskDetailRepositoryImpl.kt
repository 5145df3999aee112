package app.task.repository

import app.task.api.TaskRemoteDataSource
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import mapper.toTaskDetailEntity
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import task.api.CategoryTaskApi

class TaskDetailRepositoryImpl(
    private val remoteDS: TaskRemoteDataSource
) : CategoryTaskApi {

    override fun getCategoryTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDS.getTaskDetailsById(taskId).map { result -> result.toDomainResult() }
    }

    override fun getCategoryTaskDetailForCategory(
        taskId: Int,
        categoryId: Int
    ): Single<Result<TaskDetailResponseEntity, CustomError>> {
        // remoteDS takes the category id first, so the two ids are in the opposite order to this
        // method's own parameters; keep that order when changing either signature.
        return remoteDS.getTaskDetailByCategory(categoryId, taskId).map { result -> result.toDomainResult() }
    }

    private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainResult(): Result<TaskDetailResponseEntity, CustomError> {
        return when (this) {
            is Success -> Success(value.toTaskDetailEntity())
            is Failure -> this
        }
    }
}
