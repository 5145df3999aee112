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
    fun showEmailConfirmation(options: MessageOptions? = null)
    fun showMessage(message: String)
    fun showEventDetail(eventDetailViewType: EventDetailViewType)
    val viewState: LiveData<ViewState>
    val guestEvents: LiveData<List<WeltaNix>>
    val eventDetailViewType: LiveData<EventDetailViewType>
    val eventDetailViewTypeList: LiveData<List<EventDetailViewType>>
    /**
     * A plain value rather than LiveData, so observers get no later updates from it; null until
     * the first load.
     */
    var response: GuestListResponse?
    /** Runs after each successful load, before its state is built; nothing by default. */
    fun onGuestListLoaded() {}
    /**
     * By default loading is shown and both scroll targets are null.
     */
    fun refreshGuestList(
        showLoading: Boolean = true,
        scrollToGuestId: Int? = null,
        scrollToGroupId: Int? = null
    )
}
