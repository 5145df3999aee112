package app.shopcard

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import app.ui.launcher.UiState

/**
 * Seeded synchronously with UiState.Loading so a new observer gets a state immediately.
 */
internal object StateLiveDataFactory : () -> MutableLiveData<Event<UiState>> {
    override fun invoke() = MutableLiveData<Event<UiState>>(Event(UiState.Loading))
}
