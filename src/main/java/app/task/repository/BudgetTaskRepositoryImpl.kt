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
import task.api.BudgetTaskApi

class BudgetTaskRepositoryImpl(
    private val remoteDS: TaskRemoteDataSource
) : BudgetTaskApi {

    override fun getBudgetTaskDetail(budgetId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDS.getTaskDetail(budgetId).map { result -> result.toDomainResult() }
    }

    override fun getBudgetTaskDetailForTask(
        budgetId: Int,
        taskId: Int
    ): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDS.getBudgetTaskDetail(budgetId, taskId).map { result -> result.toDomainResult() }
    }

    /**
     * Both lookups share this helper, so a failure keeps its original CustomError and only
     * successful payloads go through toTaskDetailEntity.
     */
    private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainResult(): Result<TaskDetailResponseEntity, CustomError> {
        return when (this) {
            is Success -> Success(value.toTaskDetailEntity())
            is Failure -> this
        }
    }
}
