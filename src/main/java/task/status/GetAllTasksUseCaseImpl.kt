/*
 * Reads the task list through the repository's getTaskList and converts the TaskListResponseEntity
 * into the caller's type. Thrown errors become Failure(Unexpected). Repository failures and
 * conversion exceptions are both reported as GetAllTasksError.Failed.
 */
package task.status

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import gettasks.GetAllTasksError
import gettasks.GetAllTasksUseCase
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import task.api.TaskApi
import kotlin.reflect.KClass

/** The checklist with each task's status, read from [repository]. */
class GetAllTasksUseCaseImpl(private val repository: TaskApi) : GetAllTasksUseCase, Converter {
    /**
     * Nothing is filtered here; the whole list the repository returns is converted.
     */
    override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getTaskList()
            .onErrorResumeNext { Single.just<Result<TaskListResponseEntity, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<T, ErrorResponse>> {
                when (it) {
                    is Failure -> Failure(GetAllTasksError.Failed(it.error))
                    is Success -> try {
                        // convert, from Converter, builds T from the entity and may throw.
                        Success(convert(it.value, type))
                    } catch (e: Exception) {
                        // A failed conversion ends as Failed, wrapping the exception.
                        Failure(GetAllTasksError.Failed(e))
                    }
                }
            }
}
