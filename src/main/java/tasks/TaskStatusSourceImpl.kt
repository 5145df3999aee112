/*
 * Implements TaskStatusSource by calling TaskApi.markAsDone with the task id and turning every
 * outcome into a Result with ErrorResponse errors. An upstream exception is first replaced by a
 * Failure that wraps Unexpected. The mapping step then converts any CustomError with
 * toUseCaseError, so upstream failures reach subscribers as values.
 */
package tasks

import app.domain.error.toUseCaseError
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import task.api.TaskApi

class TaskStatusSourceImpl(
    private val repository: TaskApi,
) : TaskStatusSource {

    override fun fetchTaskStatus(taskId: Int): Single<Result<Boolean, ErrorResponse>> {
        // Error recovery runs before the map, so caught exceptions also pass through the
        // CustomError to ErrorResponse conversion.
        return repository.markAsDone(taskId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map(ResultErrorMapper)
    }

    /**
     * Success passes through unchanged; only the error type is converted with toUseCaseError.
     */
    private object ResultErrorMapper : (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
        override fun invoke(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error.toUseCaseError())
            }
    }

    /**
     * Replaces the error signal with a successful Single holding a Failure, and keeps the
     * Throwable as the Unexpected cause.
     */
    private object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<Boolean, CustomError>> {
        override fun invoke(exception: Throwable): SingleSource<out Result<Boolean, CustomError>> =
            Single.just(
                Failure(
                    Unexpected(
                        cause = exception
                    )
                )
            )
    }
}
