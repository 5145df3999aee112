/*
 * View-model contract for item selection: it exposes view state wrapped in a nullable Event and
 * takes each selection along with its event id.
 */
package selectionui

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import app.ui.toast.Event
import app.base.BaseViewModel

interface ItemSelectionContract : BaseViewModel {
    fun viewState(): LiveData<Event<ViewState>?>
    fun onItemSelected(eventId: Int?, selectedItemId: Int?)
}
