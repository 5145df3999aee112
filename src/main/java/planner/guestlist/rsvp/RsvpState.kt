/*
 * The states of the RSVP request screen: idle, a form that has loaded, or a message mode that has
 * changed.
 */
package planner.guestlist.rsvp

import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm

sealed class RsvpState {

    class FormLoaded(val formInfo: RequestForm): RsvpState()
    object Idle: RsvpState()

    class ModeChanged(val mode: MessageMode): RsvpState()
}
