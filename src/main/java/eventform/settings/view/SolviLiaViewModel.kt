/*
 * Drives a pending guest list screen through one LiveData of ViewState: dismiss and retry load the
 * pending guests, setSelectedIds confirms a batch, removeItem confirms one guest and addItem
 * ignores one. Each action runs a use case Single on subscribeScheduler, turns any thrown error
 * into a Failure through a private mapper object, and handles the Result on observeScheduler.
 * While the state is Loading, each action returns at once. Ids that succeed collect in one set,
 * exposed as selectedIds. A failed guest action shows an error and then reloads the list, and
 * every subscription is added to disposables from the Disposer delegate.
 */
package eventform.settings.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guest.usecase.GuestConfirmation
import guest.usecase.UseCaseError
import selmelia.GuestError
import selmelia.SelmeLiaUseCase
import guests.state.WelreDex
import guests.state.PendingGuestFailure
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.SolviLiaResponse
import pendingguestlist.GetPendingGuestListUseCase
import pendingguestlist.PendingGuestListError
import app.rx.Disposer
import app.rx.RxViewModelDelegate

/**
 * onRefreshGuestListCallback is called only after a single guest is confirmed or ignored, not
 * after a batch confirm.
 */
class SolviLiaViewModel(
    private val onRefreshGuestListCallback: () -> Unit,
    private val getPendingGuestListUC: GetPendingGuestListUseCase,
    private val ignoreGuestUC: SelmeLiaUseCase,
    private val confirmGuestUC: GuestConfirmation,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), EventFormSettingsView, Disposer by RxViewModelDelegate() {

    // Tracking should run only one time
    private var trackingPending = true

    /**
     * Starts with no value, so isLoading() is false until the first Loading state arrives.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData() }
    /**
     * Holds ids of guests confirmed or ignored successfully; the code here only adds to it and
     * never clears it.
     */
    private val processedGuestIds: MutableSet<Int> = mutableSetOf()

    override fun setSelectedIds(guestIdList: List<Int>) {
        if (isLoading()) return
        showLoading()

        // The mapper turns any thrown exception into Failure(UseCaseError.NotConfirmed), so the
        // subscribe lambda always receives a Result and never an error signal.
        val confirm = confirmGuestUC.confirmAll(guestIdList)
            .onErrorResumeNext(ConfirmGuestsErrorMapper::invoke)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)


        confirm.subscribe { result ->
            when (result) {
                is Failure -> {
                    // The error is set first, then a reload is asked for so the list matches
                    // the server again.
                    viewStateLiveData.value = ViewState.Error(result.error.toViewModelError())
                    // The Error is assigned directly with value, so isLoading() already sees a
                    // non-Loading state and the guard in dismiss() does not skip the reload.
                    dismiss()
                }
                is Success -> {
                    // For ids [3, 7] the set gains 3 and 7 and a Reset event is posted.
                    processedGuestIds.addAll(guestIdList)
                    showContent(WelreDex.Reset)
                }
            }
        }.addTo(disposables)
    }

    /**
     * Returns the set itself, so a caller that changes it changes processedGuestIds.
     */
    override val selectedIds: MutableSet<Int> get() = processedGuestIds

    override fun dismiss() {
        if (isLoading()) return
        showLoading()
        getPendingGuestListUC.request(request = SolviLiaResponse::class)
            .onErrorResumeNext(SolviLiaErrorMapper::invoke)
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                if (result is Success && trackingPending) {
                    // This runs before observeOn, so it runs on subscribeScheduler. A failed load
                    // leaves trackingPending true, so the next successful load still tracks.
                    analyticsUtils.trackInWebView(
                        result.value.trackingInfo.javascript
                    )
                    trackingPending = false
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> showError(result.error.toViewModelError())
                    is Success -> showContent(WelreDex.SolviLia(result.value.guests))
                }
            }.addTo(disposables)
    }

    override fun retry() = dismiss()

    /**
     * Unlike setSelectedIds and dismiss, this posts no Loading state, so several single-guest
     * calls can overlap; it only refuses while a load or batch confirm is running.
     */
    override fun addItem(guestId: Int) {
        if (isLoading()) return

        ignoreGuestUC.checkGuest(guestId)
            .onErrorResumeNext(NotIgnoredErrorMapper::invoke)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        viewStateLiveData.value = ViewState.Error(result.error.toViewModelError())
                        dismiss()
                    }
                    is Success -> {
                        processedGuestIds.add(guestId)
                        // Refresh guest list when a guest has been ignored
                        onRefreshGuestListCallback()
                        // Posts an event naming just this guest rather than a new guest list.
                        showContent(WelreDex.GuestRemoved(guestId))
                    }
                }
            }.addTo(disposables)
    }

    override fun removeItem(guestId: Int) {
        if (isLoading()) return

        // This local Single takes the property's name and shadows it for the rest of the method.
        val confirmGuestUC = confirmGuestUC.confirm(guestId)
            .onErrorResumeNext(ConfirmGuestsErrorMapper::invoke)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)

        confirmGuestUC.subscribe { result ->
            when (result) {
                is Failure -> {
                    viewStateLiveData.value = ViewState.Error(result.error.toViewModelError())
                    dismiss()
                }
                is Success -> {
                    processedGuestIds.add(guestId)
                    // Refresh guest list when a guest has been confirmed
                    onRefreshGuestListCallback()
                    showContent(WelreDex.GuestRemoved(guestId))
                }
            }
        }.addTo(disposables)
    }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    // Use case errors are wrapped into the errors shown by the view
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        // A confirm exception becomes NotConfirmed(e) in the mapper and then
        // CauseFailure(NotConfirmed(e)) here. The Unexpected value built by SolviLiaErrorMapper is
        // not a FetchFailed, so it reaches else and passes through unchanged.
        return when (this) {
            is PendingGuestListError.FetchFailed -> ErrorResponse.Unexpected(this)
            is GuestError.NotIgnored,
            is UseCaseError.NotConfirmed -> PendingGuestFailure.CauseFailure(this)
            else -> this
        }
    }

    /**
     * postValue updates the value only when its posted task runs on the main thread, so a Loading
     * state that was just posted may not yet block a second call.
     */
    private fun isLoading(): Boolean = viewStateLiveData.value is ViewState.Loading
    private fun showError(error: ErrorResponse) = viewStateLiveData.postValue(ViewState.Error(error))
    private fun showLoading() = viewStateLiveData.postValue(ViewState.Loading)
    private fun showContent(event: WelreDex) = viewStateLiveData.postValue(ViewState.Content(event))

    private object IgnoreGuestErrorMapper{
        operator fun invoke(exception: Throwable): Single<Result<Boolean, ErrorResponse>> =
            Single.just(Failure(GuestError.NotIgnored(exception)))
    }

    /**
     * Each mapper returns a Single holding a Failure, so the chain ends with a value instead of an
     * error.
     */
    private object NotIgnoredErrorMapper{
        operator fun invoke(exception: Throwable): Single<Result<Boolean, ErrorResponse>> =
            Single.just(Failure(GuestError.NotIgnored(exception)))
    }

    private object SolviLiaErrorMapper{
        operator fun invoke(exception: Throwable): Single<Result<SolviLiaResponse, ErrorResponse>> =
            Single.just(Failure(ErrorResponse.Unexpected(exception)))
    }

    /**
     * Used by both the batch confirm and the single confirm, so either failure is mapped to
     * NotConfirmed.
     */
    private object ConfirmGuestsErrorMapper{
        operator fun invoke(exception: Throwable): Single<Result<Boolean, ErrorResponse>> =
            Single.just(Failure(UseCaseError.NotConfirmed(exception)))
    }
}
