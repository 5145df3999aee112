/*
 * Loads a task detail through TaskApi and turns it into a Result of the type the caller asks for.
 * Stream errors first become an Unexpected failure. Every Failure and every conversion exception
 * then ends up as TaskError.NotFound, so callers see only that error kind.
 */
package task.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import task.api.TaskApi

class TaskDetailUseCase(
    private val repository: TaskApi,
) : TaskFetcher, Converter {

    /**
     * Upstream errors are resumed through UnexpectedErrorMapper, so map receives a Result value in
     * every case.
     */
    override fun <T : Any> fetchTask(
        taskId: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> = repository.getTaskDetail(taskId)
        .onErrorResumeNext(UnexpectedErrorMapper)
        .map<Result<T, ErrorResponse>> { result ->
            when (result) {
                is Failure -> Failure(result.error.toUseCaseError())
                is Success -> {
                    try {
                        Success(convert(result.value, type))
                    } catch (e: Exception) {
                        // Any conversion exception, such as a value that does not fit the
                        // requested class, is kept as the cause of NotFound.
                        Failure(TaskError.NotFound(e))
                    }
                }
            }
        }

    /**
     * Drops the error's own kind and keeps only its cause, so Unexpected and other failures look
     * alike.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return TaskError.NotFound(
            cause = cause,
        )
    }
}
