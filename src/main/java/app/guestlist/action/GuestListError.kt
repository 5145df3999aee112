/*
 * Lists the guest-list error cases as ErrorResponse subtypes, carrying a throwable cause, optional
 * message options, or nothing for empty and group failures.
 */
package app.guestlist.action

import com.bravatec.android.lib.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

sealed class GuestListError : ErrorResponse() {
    class CauseError(override val cause: Throwable? = null) : GuestListError()
    class MessageError(val messageOption: MessageOptions?) : GuestListError()
    class ExceptionError(override val cause: Throwable?) : GuestListError()
    object EmptyError : GuestListError()
    class GroupError : GuestListError()
}
