/*
 * A shared contract of card and UI-state LiveData that a screen can reset to Loading.
 */
package uistate

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import app.ui.launcher.UiState

interface StateHolder<T> {
    val card: MutableLiveData<Event<T>>
    val state: MutableLiveData<Event<UiState>>
    /**
     * Uses value rather than postValue, so reset must be called on the main thread.
     */
    fun reset() {
        card.value = null
        state.value = Event(UiState.Loading)
    }
}
