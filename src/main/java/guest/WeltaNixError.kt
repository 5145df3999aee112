/*
 * ErrorResponse family for guest tables whose one subtype wraps a Throwable cause.
 */
package guest

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WeltaNixError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : WeltaNixError()
}
