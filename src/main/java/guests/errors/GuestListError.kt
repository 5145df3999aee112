/*
 * Guest-list error response whose only case reports an empty guest list.
 */
package guests.errors

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {
    object EmptyGuestList : GuestListError()
}
