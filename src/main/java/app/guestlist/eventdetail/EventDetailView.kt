/*
 * Declares the contract of an event detail view model: observable view type, view state and item
 * list, the last loaded response, and operations to load the detail and to assign, unassign or
 * move guests between groups. The default methods at the end only forward other names to these
 * operations.
 */
package app.guestlist.eventdetail

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.combine.GuestListCombiner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

interface EventDetailView : BaseViewModel, GuestListCombiner {

    val viewType: LiveData<EventDetailViewType>

    val viewState: LiveData<ViewState>

    val items: LiveData<List<EventDetailViewType>>

    val response: EventDetailResponse?

    fun getDetail(showLoading: Boolean = true, scrollToGuestId: Int? = null, scrollToGroupId: Int? = null)

    fun reload()

    fun setViewType(viewType: EventDetailViewType)

    fun assignGuests(guests: List<Guest>, toGroupId: Int)

    fun unassignGuests(guests: List<Guest>, fromGroupId: Int)

    fun moveGuestsToMenu(guestsToMove: List<Guest>, groupToSaveId: Int)

    /** The same calls, as the event detail screen names them. */
    val groups: LiveData<List<EventDetailViewType>> get() = items
    /**
     * Forwards only showLoading, so both scroll targets stay null.
     */
    fun loadEventDetail(showLoading: Boolean = true) = getDetail(showLoading)
    fun changeViewType(viewType: EventDetailViewType) = setViewType(viewType)
    /**
     * Routes to updateGuests rather than assignGuests, with groupId as the target.
     */
    fun moveGuestsToGroup(guests: List<Guest>, groupId: Int) = updateGuests(guests, groupId)
    /**
     * Routes to assignGuests, passing listId as toGroupId.
     */
    fun moveGuestsToList(guests: List<Guest>, listId: Int) = assignGuests(guests, listId)
}
