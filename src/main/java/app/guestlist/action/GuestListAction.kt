/*
 * Declares the closed set of outcomes a guest-list screen reacts to: a loaded payload with groups,
 * banner, onboarding flag, scroll position, icon and optional counts, an email confirmation
 * result, a waiting signal, and requests to save or add a guest.
 */
package app.guestlist.action

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

sealed class GuestListAction {
    class Loaded(
        val groupList: List<GuestListGroupItem>,
        val banner: Banner?,
        val showOnBoarding: Boolean,
        val scrollToPosition: Int,
        val iconUrl: String?,
        val totalGuests: Int?,
        val totalAttending: Int?,
        val totalDeclined: Int?
    ) : GuestListAction()

    data class EmailConfirmed(val messageOption: MessageOptions?, val isConfirmed: Boolean) : GuestListAction()
    /**
     * Waiting shows loading unless built with false.
     */
    data class Waiting(val showLoading: Boolean = true) : GuestListAction()
    data class SaveGuest(val name: String) : GuestListAction()
    data class AddGuest(val groupId: Int?) : GuestListAction()
}
