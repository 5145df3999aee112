/*
 * Group-specific error type whose single case wraps the underlying cause.
 */
package guestGroup

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GroupError : ErrorResponse() {

    class CauseError(override val cause: Throwable) : GroupError()
}
