/*
 * Menu-specific errors; NotMovedError reports a rejected guest-to-menu assignment.
 */
package guest.menu.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MenuError : ErrorResponse() {
    data class NotMovedError(override val cause: Throwable? = null): MenuError() {
        /**
         * Gives a short form such as NotMoved(cause=null) in place of the data class default.
         */
        override fun toString() = "NotMoved(cause=$cause)"
    }
}
