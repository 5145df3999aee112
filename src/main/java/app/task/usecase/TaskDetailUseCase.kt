/*
 * Fetches a budget task detail through the API and converts a success into the type the caller
 * chooses. Every kind of failure is folded into UseCaseError.NotUnlinked.
 */
package app.task.usecase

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

import task.api.BudgetTaskApi

class TaskDetailUseCase(
    private val repository: BudgetTaskApi,
) : TaskFetcher, Converter {

    override fun <T : Any> fetchTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // A stream error becomes Failure(Unexpected) here, and the map below rewraps it as
        // NotUnlinked. Subscribers therefore get a Result rather than onError.
        return repository.getBudgetTaskDetail(taskId)
            .onErrorResumeNext { ToUnexpectedFailure(it) }
            .map {
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> {
                        try {
                            // Conversion comes from Converter. Any Exception it throws, such as a
                            // response that cannot become the requested type, turns into
                            // NotUnlinked carrying that exception.
                            Success(it.value.convert(type))
                        } catch (exception: Exception) {
                            Failure(UseCaseError.NotUnlinked(exception))
                        }
                    }
                }
            }
    }

    // Turns a stream error into a failed result instead of an error signal
    private object ToUnexpectedFailure : (Throwable) -> SingleSource<out Result<TaskDetailResponseEntity, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<out Result<TaskDetailResponseEntity, CustomError>> =
            Single.just(Failure(Unexpected(exception = error)))
    }

    /**
     * Keeps the API's CustomError as the cause, so its details stay reachable from the use-case
     * error.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return UseCaseError.NotUnlinked(cause = this)
    }
}
