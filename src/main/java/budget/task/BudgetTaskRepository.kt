/*
 * Fetches a budget task's detail through BudgetTaskApi and converts the payload to the caller's
 * requested type, returning a Result in a Single. API failures and upstream stream errors are
 * reported as TaskError.NotLinked. A conversion that throws is reported as NotLinked too.
 */
package budget.task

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

class BudgetTaskRepository(
    private val repository: BudgetTaskApi
) : BudgetTaskSource, Converter {

    /**
     * UnexpectedErrorMapper first turns an upstream error into Failure(Unexpected), which the map
     * then wraps as NotLinked, so callers get upstream errors as failure values.
     */
    override fun <T : Any> fetchTaskDetail(
        budgetId: Int,
        taskId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository.getBudgetTaskDetailForTask(budgetId, taskId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> try {
                        // Any Exception thrown by convert from Converter is caught here and
                        // becomes NotLinked carrying that exception.
                        val response = convert(result.value, type)
                        Success(response)
                    } catch (e: Exception) {
                        Failure(TaskError.NotLinked(e))
                    }
                }
            }


    /**
     * Every CustomError reaching here, Unexpected included, becomes NotLinked with the error
     * passed as its cause.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse =
        TaskError.NotLinked(error)

    // Turns a stream error into an Unexpected failure result.
    private object UnexpectedErrorMapper :
        Function1<Throwable, SingleSource<out Result<TaskDetailResponseEntity, CustomError>>> {
        // Emits one Failure value, so the stream continues with a value instead of ending in
        // error.
        override fun invoke(
            throwable: Throwable
        ): SingleSource<out Result<TaskDetailResponseEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = throwable)))
    }
}
