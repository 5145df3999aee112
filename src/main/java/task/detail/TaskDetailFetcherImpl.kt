/*
 * Loads a category task detail from CategoryTaskApi and reshapes it for callers. Stream errors
 * become an Unexpected failure, and every failure ends up wrapped in TaskDetailError.NotLinked.
 * Success payloads are converted to the requested type. The returned Single therefore emits a
 * Result instead of signalling an error on these paths.
 */
package task.detail

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import task.api.CategoryTaskApi

class TaskDetailFetcherImpl(
    private val repository: CategoryTaskApi
) : TaskDetailFetcher, Converter {

    override fun <T : Any> fetchTaskDetail(taskId: Int, categoryId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getCategoryTaskDetailForCategory(taskId, categoryId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        Success(convert(result.value, type))
                    } catch (exception: Exception) {
                        // An exception thrown by convert is reported as NotLinked carrying that
                        // exception, not as a stream error.
                        Failure(TaskDetailError.NotLinked(exception))
                    }
                }
            }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse = TaskDetailError.NotLinked(this)
}

/**
 * Turns any error from the API Single into an emitted Failure(Unexpected). The map step then
 * rewraps that failure as NotLinked.
 */
private object UnexpectedErrorMapper : (Throwable) -> SingleSource<Result<TaskDetailResponseEntity, CustomError>> {
    override fun invoke(error: Throwable): SingleSource<Result<TaskDetailResponseEntity, CustomError>> {
        return Single.just(Failure(Unexpected(error = error)))
    }
}
