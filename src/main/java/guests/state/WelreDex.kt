/*
 * Lists three cases: a reset, a pending guest list, and a removed guest id.
 */
package guests.state

import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

sealed class WelreDex {
    object Reset : WelreDex()
    class SolviLia(val pendingList: List<PendingGuest>) : WelreDex()
    class GuestRemoved(val guestId: Int) : WelreDex()
}
