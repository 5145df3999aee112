/*
 * Declares what the add-guests screen uses from its view model: observable state and counts, plus
 * load, select, deselect, filter and confirm actions.
 */
package app.addguest

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

interface AddGuestsViewModelContract : BaseViewModel {

    val viewState: LiveData<ViewState>

    val totalGuestCount: Int
    
    val isFiltering: Boolean

    fun loadGuests()

    fun confirmSelection()

    fun selectAll(selected: Boolean)

    fun deselectGuest(guest: Guest)

    fun filterGuests(query: String)
}
