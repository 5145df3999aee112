/*
 * The ways editing a task can fail; NotEdited carries an optional cause.
 */
package edittask

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class EditTaskError : ErrorResponse() {
    data class NotEdited(override val cause: Throwable? = null) : EditTaskError()
}
