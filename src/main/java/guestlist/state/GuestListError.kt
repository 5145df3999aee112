/*
 * Sealed ErrorResponse subtypes for failed guest list actions; the status failure also keeps the
 * new status it tried to set.
 */
package guestlist.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {

    data class GuestListStatusNotChanged(override val cause: Throwable?, val newStatus: Int) : GuestListError()

    data class GuestListNotDeleted(override val cause: Throwable? = null) : GuestListError()
}
