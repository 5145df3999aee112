/*
 * Errors the task use case reports; NotFound can carry the underlying cause.
 */
package task.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TaskError : ErrorResponse() {

    data class NotFound(
        override val cause: Throwable? = null
    ) : TaskError()
}
