/*
 * fetchTaskStatus sends the repository's markAsUndone for the task, so the call changes the task's
 * status. Thrown errors become Failure(Unexpected), and each Failure's error is mapped by
 * toUseCaseError. A Success keeps its Boolean.
 */
package task.undo

import app.domain.error.toUseCaseError
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import task.api.TaskApi
import tasks.IncompleteTaskStatusSource

/** Marks a task as not done through [repository]. */
class IncompleteTaskStatusSourceImpl(private val repository: TaskApi) : IncompleteTaskStatusSource {
    override fun fetchTaskStatus(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.markAsUndone(taskId)
            .onErrorResumeNext { Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<Boolean, ErrorResponse>> {
                // A thrown error and a repository Failure both reach callers through
                // toUseCaseError.
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> it
                }
            }
}
