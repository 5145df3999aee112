/*
 * Fetches a task detail from CategoryTaskApi and converts its value to the caller's type; every
 * failure, including conversion exceptions, comes back as a Failure carrying NotUnlinked.
 */
package task

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import task.api.CategoryTaskApi

class TaskDetailRepositoryImpl (private val repository: CategoryTaskApi): TaskDetailDataSource, Converter {

    /**
     * With only an else branch, every CustomError becomes NotUnlinked carrying it as cause.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when(this) {
            else -> TaskDetailError.NotUnlinked(this)
        }

    override fun <T : Any> getTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getCategoryTaskDetail(taskId = taskId)
            // errors of the request stream become an Unexpected failure
            .onErrorResumeNext {
                // Runs before map, so a stream error also ends as NotUnlinked wrapping this
                // Unexpected.
                Single.just(Failure(error = Unexpected(error = it)))
            }
            .map {
                when(it) {
                    is Failure -> Failure(error = it.error.toErrorResponse())
                    is Success -> try {
                        Success(it.value.convert(type))
                    } catch (e: Exception) {
                        // Conversion exceptions are caught, so a mismatched payload gives Failure,
                        // not a stream error.
                        Failure(error = TaskDetailError.NotUnlinked(e))
                    }
                }
            }
}
