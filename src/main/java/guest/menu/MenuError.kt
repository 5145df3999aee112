/*
 * Menu-specific ErrorResponse that carries the Throwable behind a menu item failure.
 */
package guest.menu

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MenuError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : MenuError()
}
