/*
 * Error type for group operations; CauseError carries the underlying cause.
 */
package app.guest2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GroupError : ErrorResponse()  {
    class CauseError(override val cause: Throwable?) : GroupError()
}
