/*
 * View model that loads a shop card from ShopUseCase and exposes both the card and a UI state as
 * LiveData of Event. get() posts Loading and subscribes. On success it runs the card's tracking
 * JavaScript when that script is non-empty, then posts the card and Idle. On error it posts Error.
 * Subscriptions are kept in the delegated disposables, which onCleared empties.
 */
package app.shopcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import app.ui.toast.Event
import app.ui.launcher.UiState
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.shop.ShopEntity
import shopusecase.ShopUseCase

data class ShopCardViewModelImpl(
    private val shopUseCase: ShopUseCase,
    private val analyticsUtils: AnalyticsUtils
) :
    ViewModel(),
    ShopCardViewModel,
    Disposer by RxViewModelDelegate() {

    /**
     * Unlike state, this has no seed value, so observers get nothing until a card loads.
     */
    override val card: MutableLiveData<Event<ShopEntity>> by lazy(CardLiveDataFactory)

    /**
     * Starts at UiState.Loading (see StateLiveDataFactory), so observers see a state before get()
     * runs.
     */
    override val state: MutableLiveData<Event<UiState>> by lazy(StateLiveDataFactory)

    override fun get() {
        state.postValue(Event(UiState.Loading))
        val onCardLoaded: (ShopEntity) -> Unit = { shopCard ->
            shopCard.cardShowTracking?.apply {
                javascript?.takeIf { it.isNotEmpty() }
                    ?.apply { analyticsUtils.trackInWebView(this) }
            }
            card.postValue(Event(shopCard))
            state.postValue(Event(UiState.Idle))
        }
        val onError: (Throwable) -> Unit = {
            state.postValue(Event(UiState.Error(null, null)))
        }
        // Each get() adds another subscription, and postValue lets the callbacks run off the main
        // thread.
        shopUseCase.card.subscribe(onCardLoaded, onError).addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
