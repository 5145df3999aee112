/*
 * Postpones a task through the repository's postponeTask. A thrown error becomes
 * Failure(Unexpected), so the Single delivers it as a value. Each Failure's error is then mapped
 * by toUseCaseError, and a Success passes through with its Boolean.
 */
package task.postponement

import app.domain.error.toUseCaseError
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import task.api.TaskApi

/** Postpones a task through [repository]. */
class TaskPostponerImpl(private val repository: TaskApi) : TaskPostponer {
    override fun postpone(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.postponeTask(taskId)
            .onErrorResumeNext { Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<Boolean, ErrorResponse>> {
                // This step changes the error type from CustomError to ErrorResponse, so it
                // decides what callers see of a failure.
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> it
                }
            }
}
