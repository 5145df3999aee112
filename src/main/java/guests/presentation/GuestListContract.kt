/*
 * Guest-list view-model contract that exposes view state and filter settings, rebuilds guests from
 * text and flags, clears search and refreshes.
 */
package guests.presentation

import androidx.lifecycle.LiveData
import app.guestlist.settings.EventSettingsState
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState

interface GuestListContract : BaseViewModel {
    val viewState: LiveData<ViewState>

    /**
     * Every parameter has a default, so a bare call asks for an unfiltered, non-updating rebuild.
     */
    fun updateGuests(text: String = "", isFiltered: Boolean = false, updateList: Boolean = false)

    fun clearSearch()

    val filterState: EventSettingsState

    fun refresh()
}
