/*
 * Saves a task through the repository's updateTask and converts the returned TaskResponseEntity
 * into the type the caller asks for. A thrown error becomes Failure(Unexpected). Repository
 * failures and conversion exceptions both end up as EditTaskError.NotEdited, so the Single reports
 * them as a value.
 */
package task.item

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import edittask.EditTaskError
import edittask.EditTaskUseCase
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import task.api.TaskApi
import kotlin.reflect.KClass

/** Saves a task's changed fields through [repository]. */
class EditTaskUseCaseImpl(private val repository: TaskApi) : EditTaskUseCase, Converter {
    /**
     * type tells convert, from the Converter interface, what to build from the response entity.
     */
    override fun <T : Any> editTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository.updateTask(taskId, title, description, date, period, category)
            .onErrorResumeNext { Single.just<Result<TaskResponseEntity, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<T, ErrorResponse>> {
                when (it) {
                    is Failure -> Failure(EditTaskError.NotEdited(it.error))
                    is Success -> try {
                        // convert maps the entity onto T and may throw, which the catch below
                        // handles.
                        Success(convert(it.value, type))
                    } catch (e: Exception) {
                        // A conversion exception is reported as NotEdited rather than left to fail
                        // the Single.
                        Failure(EditTaskError.NotEdited(e))
                    }
                }
            }
}
