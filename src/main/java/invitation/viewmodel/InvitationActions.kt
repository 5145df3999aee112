/*
 * Contract for observing invitation send state and sending invitations to a list of guest ids.
 */
package invitation.viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface InvitationActions {

    val viewState: LiveData<ViewState>

    val eventId: Int?

    fun sendInvitations(guestIdList: List<Int>)
}
