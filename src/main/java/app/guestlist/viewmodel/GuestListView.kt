package app.guestlist.viewmodel

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import contacts.list.ListItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

interface GuestListView : BaseViewModel {
    val guests: List<ListItem>
    val filteredGuests: List<ListItem>
    /**
     * Must hold only guests whose isSelected flag is set.
     */
    val selectedGuests: List<RSVPGuest>
    val viewState: LiveData<ViewState>
    /**
     * Returns nothing; the outcome is published through viewState.
     */
    fun loadGuests()
    fun filterGuests(text: String)
    /**
     * Takes [guest] out of the list, as one the server no longer has; the outcome is published
     * through viewState.
     */
    fun removeGuest(guest: RSVPGuest)
}
