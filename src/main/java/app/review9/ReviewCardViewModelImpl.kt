/*
 * Loads the review card through ReviewUseCase and publishes the card and the loading state as
 * Event-wrapped LiveData. get moves state from Fetching to Idle on success or to Error on failure.
 * Each subscription is added to disposables, which onCleared clears.
 */
package app.review9

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.launcher.UiState
import app.ui.toast.Event
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.kotlin.addTo
import reviewmodel.ReviewCard
import reviewusecase.ReviewUseCase
import app.rx.Disposer
import app.rx.RxViewModelDelegate

data class ReviewCardViewModelImpl(
  private val reviewUseCase: ReviewUseCase,
  private val analyticsUtils: AnalyticsUtils
) : ViewModel(), ReviewCardViewModel, Disposer by RxViewModelDelegate() {

  private val cardLiveData = lazy { MutableLiveData<Event<ReviewCard>>() }
  override val card: MutableLiveData<Event<ReviewCard>> get() = cardLiveData.value

  /**
   * State starts at Loading before any get call.
   */
  private val stateLiveData = lazy { MutableLiveData<Event<UiState>>().apply { value = Event(UiState.Loading) } }
  override val state: MutableLiveData<Event<UiState>> get() = stateLiveData.value

  override fun get() {
    state.postValue(Event(UiState.Fetching))
    reviewUseCase.fetchReviewCard()
      .subscribe({ card ->
        card.analyticsEvent?.javascript?.takeIf { it.isNotEmpty() }?.also {
          analyticsUtils.trackInWebView(it)
        }
        this.card.postValue(Event(card))
        // postValue delivers on the main thread; if Fetching and Idle are both posted before that
        // happens, observers see only Idle.
        state.postValue(Event(UiState.Idle))
      }, {
        state.postValue(Event(UiState.Error(null, null)))
      }).addTo(disposables)
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
