/*
 * Sealed ErrorResponse hierarchy whose only case, NotUnlinked, optionally carries an underlying
 * cause.
 */
package task

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TaskDetailError: ErrorResponse() {
    data class NotUnlinked(override val cause: Throwable? = null): TaskDetailError()
}
