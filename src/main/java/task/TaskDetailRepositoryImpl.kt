package task

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import gp.d_2
import mn.t_2
import task.api.CategoryTaskApi

class TaskDetailRepositoryImpl (private val repository: CategoryTaskApi): TaskDetailDataSource, Converter {

    /**
     * Every CustomError, whatever its kind, maps to NotUnlinked wrapping it.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when(this) {
            else -> TaskDetailError.NotUnlinked(this)
        }

    override fun <T> getTask(taskId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>> =
        repository.getCategoryTaskDetail(id = taskId)
            // errors of the request stream become an Unexpected failure
            .m {
                t_2.j(Failure(error = Unexpected(error = it)))
            }
            .k {
                when(it) {
                    is Failure -> Failure(error = it.error.toErrorResponse())
                    is Success -> try {
                        // Converts the response to the caller's requested type.
                        Success(it.value.convert(type))
                    } catch (e: Exception) {
                        // A conversion exception becomes a Failure in the stream instead of being
                        // thrown.
                        Failure(error = TaskDetailError.NotUnlinked(e))
                    }
                }
            }
}
