/*
 * Menu-specific error responses; NotFound carries the error that caused it, if any.
 */
package menu2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MenuError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : MenuError()
}
