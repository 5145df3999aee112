/*
 * Guest list error type that carries the underlying throwable as cause.
 */
package app.guest.list

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : GuestListError()
}
