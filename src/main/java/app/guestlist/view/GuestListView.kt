package app.guestlist.view

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.combine.GuestListCombiner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeltaNix
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse

/**
 * Implementers must satisfy both BaseViewModel and GuestListCombiner.
 */
interface GuestListView : BaseViewModel, GuestListCombiner {
    fun getEmailConfirmation(options: MessageOptions? = null)
    fun showMessage(message: String)
    fun showEventDetail(eventDetailViewType: EventDetailViewType)
    fun getViewState(): LiveData<ViewState>
    fun getGuestEvents(): LiveData<List<WeltaNix>>
    fun getEventDetailViewType(): LiveData<EventDetailViewType>
    fun getEventDetailViewTypeList(): LiveData<List<EventDetailViewType>>
    /**
     * Returns a plain value rather than LiveData, so observers get no later updates from it.
     */
    fun getResponse(): GuestListResponse
    /**
     * By default loading is shown and both scroll targets are null.
     */
    fun getAllGuests(
        showLoading: Boolean = true,
        scrollToGuestId: Int? = null,
        scrollToGroupId: Int? = null
    )
}
