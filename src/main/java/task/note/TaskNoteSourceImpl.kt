/*
 * Adds a note to a task through the repository's addTaskNote. A thrown error is caught and turned
 * into Failure(Unexpected). Any Failure's CustomError is then mapped with toUseCaseError, while a
 * Success keeps its Boolean.
 */
package task.note

import app.domain.error.toUseCaseError
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import task.api.TaskApi

/** Adds a task's note through [repository]. */
class TaskNoteSourceImpl(private val repository: TaskApi) : TaskNoteSource {
    override fun addNote(text: String, taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.addTaskNote(text, taskId)
            .onErrorResumeNext { Single.just<Result<Boolean, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<Boolean, ErrorResponse>> {
                // Here the mapping of errors is left to the shared toUseCaseError extension, not
                // to an error type of this use case.
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> it
                }
            }
}
