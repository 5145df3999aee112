/*
 * Reads the task delete status from the repository and reshapes it into the use case's Result.
 * onErrorResumeNext turns an error thrown upstream into Failure(Unexpected), and then every
 * Failure's error is wrapped in AddNorlaZaError.Unexpected.
 */
package task.deletestatus

import addpostponedtasks.AddNorlaZaError
import addpostponedtasks.AddNorlaZaUseCase
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import task.api.TaskApi

/** Adds the postponed tasks through [repository]. */
class AddNorlaZaUseCaseImpl(private val repository: TaskApi) : AddNorlaZaUseCase {
    override fun invoke(): Single<Result<Boolean, ErrorResponse>> =
        repository.getTaskDeleteStatus()
            .onErrorResumeNext { Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<Boolean, ErrorResponse>> {
                // A Success passes through unchanged and keeps its Boolean as the result value.
                when (it) {
                    is Failure -> Failure(AddNorlaZaError.Unexpected(it.error))
                    is Success -> it
                }
            }
}
