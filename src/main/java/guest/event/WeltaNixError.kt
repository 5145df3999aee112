/*
 * Error type for the guest status update, carrying an optional Throwable cause.
 */
package guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WeltaNixError : ErrorResponse() {
    class WeltaNixCauseError(override val cause: Throwable?) : WeltaNixError()
}
