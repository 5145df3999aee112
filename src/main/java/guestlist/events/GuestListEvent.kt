/*
 * A closed set of guest-list screen events: loading state, received form info, an add-guest
 * request, and the loaded event detail with its groups, banners and scroll target.
 */
package guestlist.events

import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.SolviLiaBanner
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

sealed class GuestListEvent {
    /**
     * Defaults to showing the loader; pass false to hide it.
     */
    class LoadingState(val showLoading: Boolean = true) : GuestListEvent()
    class EventFormInfoReceived(val info: EventFormInfo) : GuestListEvent()
    /**
     * A data class, so two requests with the same groupId compare equal.
     */
    data class AddGuest(val groupId: Int?) : GuestListEvent()
    class EventDetailLoaded(
        val header: EventDetailHeader,
        val groupList: List<GuestListGroupItem>,
        val banner: Banner?,
        val solviLiaBanner: SolviLiaBanner?,
        val needsGetSettings: Boolean,
        val animateItems: Boolean,
        val scrollToPosition: Int
    ) : GuestListEvent()
}
