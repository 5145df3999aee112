/*
 * Loads analytics and event-form data through two use cases and publishes each outcome into one
 * shared LiveData of ViewState. Each load runs on subscribeScheduler, turns a thrown error into a
 * Failure, maps Failure or Success to Error or Content, and writes the state on observeScheduler.
 * Both loads write to the same holder, so whichever finishes last sets what observers see.
 */
package guestlist.analytics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import planner.guestlist.error.ErrorResult
import app.guest.nordano.NordaNoSource
import app.guest.nordano.WeltaNixError
import guest.events.form.EventFormErrorResponse
import guest.events.form.EventFormUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.NordaNoResponse

class GuestListViewModel(
    private val eventId: Int?,
    private val getNordaNoUC: NordaNoSource,
    private val getEventSettingsUC: EventFormUseCase,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), GuestListContract, Disposer by RxViewModelDelegate() {

    // The tracking script is only sent after the first successful analytics load
    private var shouldTrackAnalytics: Boolean = true

    private val viewStateHolder: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    override fun getViewState(): MutableLiveData<ViewState> = viewStateHolder

    private fun isLoading(): Boolean = getViewState().value is ViewState.Loading

    private fun showLoading() {
        getViewState().value = ViewState.Loading
    }

    /**
     * Wraps the two known error types in ErrorResult variants and passes any other ErrorResponse
     * through unchanged, so ViewState.Error receives either.
     */
    private fun ErrorResponse.toViewModelError() = when (this) {
        is WeltaNixError.NotFoundError -> ErrorResult.ThrowableFailure(this)
        is EventFormErrorResponse.EventFormCauseError -> ErrorResult.CauseFailure(this)
        else -> this
    }

    override fun loadAnalytics() {
        // Returns early while a Loading state is showing; only this method sets Loading, so it
        // guards analytics requests alone.
        if (isLoading()) return

        showLoading()
        getNordaNoUC.fetchAnalytics(eventId, NordaNoResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess {
                // Runs on the success path before mapping; a Failure neither tracks nor clears the
                // flag, so a later successful load still tracks.
                if (it is Success && shouldTrackAnalytics) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                    shouldTrackAnalytics = false
                }
            }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it.value)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                getViewState().value = state
            }
            .addTo(disposables)
    }

    override fun loadEventForm() {
        // Unlike loadAnalytics this neither checks nor sets Loading, and a null eventId is sent as
        // -1.
        getEventSettingsUC.fetchEventForm(
            eventId ?: -1,
            EventFormInfo::class
        )
            .onErrorResumeNext {
                // Thrown errors become EventFormCauseError, which toViewModelError then turns into
                // a CauseFailure.
                Single.just(Failure(EventFormErrorResponse.EventFormCauseError(it)))
            }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it.value)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                getViewState().value = state
            }
            .addTo(disposables)
    }

    /**
     * Retry repeats only the analytics load, not the event form.
     */
    override fun retry() {
        loadAnalytics()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending subscriptions so no result reaches the view state afterwards.
        disposables.clear()
    }
}
