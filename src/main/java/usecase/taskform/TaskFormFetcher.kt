/*
 * Fetches task form data from TaskApi and converts it into a caller-chosen type, reporting every
 * outcome as a Result instead of an error signal. Stream errors first become an Unexpected failure
 * through UnexpectedErrorMapper. The map step then converts success values with Converter.convert.
 * Failures of any kind end up as UseCaseError.NotFound.
 */
package usecase.taskform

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
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import task.api.TaskApi

class TaskFormFetcher(private val repository: TaskApi) : TaskFormSource, Converter {

    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getTaskFormData()
            // Errors thrown by the source become an Unexpected failure
            .onErrorResumeNext(UnexpectedErrorMapper.instance)
            .map {
                when (it) {
                    is Success -> {
                        try {
                            // A conversion exception also yields NotFound, with the exception as
                            // its cause.
                            val result: T = convert(it.value, type)
                            Success(result)
                        } catch (error: Exception) {
                            Failure(UseCaseError.NotFound(error))
                        }
                    }
                    is Failure -> {
                        // This branch also receives the Unexpected failure from the error mapper,
                        // so stream errors surface as NotFound wrapping it.
                        val value = it.error.toUseCaseError()
                        Failure(value)
                    }
                }
            }
    }

    /**
     * One shared stateless instance serves every fetch call.
     */
    private class UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<TaskFormResponseEntity, CustomError>> {
        companion object {
            val instance = UnexpectedErrorMapper()
        }

        override fun invoke(error: Throwable): SingleSource<out Result<TaskFormResponseEntity, CustomError>> {
            return Single.just<Result<TaskFormResponseEntity, CustomError>>(Failure(Unexpected(cause = error)))
        }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse {
        return UseCaseError.NotFound(this)
    }
}
