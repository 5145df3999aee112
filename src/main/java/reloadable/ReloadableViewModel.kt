package reloadable

import androidx.lifecycle.MutableLiveData
import app.ui.launcher.UiState
import app.ui.toast.Event

/** A home card's view model that its card can reload: the card's state and the reload itself. */
interface ReloadableViewModel {
    val state: MutableLiveData<Event<UiState>>

    fun get()
}
