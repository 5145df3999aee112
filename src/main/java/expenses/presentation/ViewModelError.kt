/*
 * Presentation-level errors; NotFound carries the domain error as its cause.
 */
package expenses.presentation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ViewModelError : ErrorResponse() {

    data class NotFound(override val cause: Throwable? = null) : ViewModelError()
}
