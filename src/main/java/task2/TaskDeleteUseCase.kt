/*
 * Deletes a task through TaskApi and returns a Result whose error side is always
 * DeleteResponse.NotDeleted. An error signalled by the Single is first wrapped as Unexpected.
 * Every Failure is then rewrapped, so the Single ends in a value rather than an error.
 */
package task2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import task.api.TaskApi

class TaskDeleteUseCase(private val repository: TaskApi) : TaskDeleter {

    override fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>> {
        return repository.deleteTask(taskId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map {
                when (it) {
                    is Success -> it
                    is Failure -> Failure(toUseCaseError(it.error))
                }
            }
    }

    private fun toUseCaseError(customError: CustomError): ErrorResponse =
        DeleteResponse.NotDeleted(customError)


    private object UnexpectedErrorMapper : (Throwable) -> SingleSource<Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }
}
