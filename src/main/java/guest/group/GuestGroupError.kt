/*
 * Group-specific ErrorResponse that carries the Throwable behind a guest group failure.
 */
package guest.group

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestGroupError : ErrorResponse() {
    class GroupCauseError(override val cause: Throwable) : GuestGroupError()
}
