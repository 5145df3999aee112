package usecase.taskform

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import gp.d_2
import mn.t_2
import mn.x_2
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import task.api.TaskApi

class TaskFormFetcher(private val repository: TaskApi) : TaskFormSource, Converter {

    override fun <T : Any> fetch(type: d_2<T>): t_2<Result<T, ErrorResponse>> {
        return repository.getTaskFormData()
            // Errors thrown by the source become an Unexpected failure
            .m(UnexpectedErrorMapper.instance)
            .k {
                when (it) {
                    is Success -> {
                        try {
                            // A conversion error becomes NotFound carrying the exception, rather
                            // than escaping the chain.
                            val result: T = convert(it.value, type)
                            Success(result)
                        } catch (error: Exception) {
                            Failure(UseCaseError.NotFound(error))
                        }
                    }
                    is Failure -> {
                        // Every source failure, including the Unexpected built by the mapper, is
                        // reported as NotFound with the original error as cause.
                        val value = it.error.toUseCaseError()
                        Failure(value)
                    }
                }
            }
    }

    /**
     * Holds no state, so one shared instance serves every fetch.
     */
    private class UnexpectedErrorMapper : (Throwable) -> x_2<out Result<TaskFormResponseEntity, CustomError>> {
        companion object {
            val instance = UnexpectedErrorMapper()
        }

        override fun invoke(error: Throwable): x_2<out Result<TaskFormResponseEntity, CustomError>> {
            return t_2.j<Result<TaskFormResponseEntity, CustomError>>(Failure(Unexpected(cause = error)))
        }
    }

    /**
     * Wraps this error as the cause, so the original failure stays reachable.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return UseCaseError.NotFound(this)
    }
}
