/*
 * Error responses for task operations, where NotCreated carries an optional cause that is null by
 * default.
 */
package app.task

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TaskError : ErrorResponse() {
    data class NotCreated(override val cause: Throwable? = null) : TaskError()
}
