/*
 * Task errors; NotLinked carries an optional cause for the failure.
 */
package budget.task

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TaskError : ErrorResponse() {
    data class NotLinked(override val cause: Throwable? = null): TaskError()
}
