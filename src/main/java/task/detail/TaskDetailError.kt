/*
 * Task-detail error type whose single case, NotLinked, wraps an optional cause.
 */
package task.detail

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TaskDetailError : ErrorResponse() {
    data class NotLinked(override val cause: Throwable? = null) : TaskDetailError()
}
