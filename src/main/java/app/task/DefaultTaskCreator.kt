/*
 * Creates a task through TaskApi and turns the reply into a Result of the caller's requested type.
 * An error thrown by the API stream is first turned into a Failure by UnexpectedErrorMapper. Every
 * Failure's CustomError is then wrapped in TaskError.NotCreated, and a Success value is passed
 * through convert with the requested KClass.
 */
package app.task

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import task.api.TaskApi
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class DefaultTaskCreator(val repository: TaskApi) : TaskCreator,
    Converter {
    override fun <T : Any> createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // m: resume on error, k: map
        return repository.createTask(
            title, description, date, period, category
        )
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map {
                when (it) {
                    is Success -> try {
                        // If convert throws, the exception becomes a NotCreated Failure instead of
                        // ending the stream with an error.
                        Success(convert(it.value, type))
                    } catch (e: Exception) {
                        Failure(TaskError.NotCreated(e))
                    }
                    is Failure -> Failure(it.error.toUseCaseError())
                }
            }
    }

    /**
     * The CustomError becomes the cause of NotCreated, so callers see one error type for both API
     * and conversion failures.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return TaskError.NotCreated(this)
    }
}
