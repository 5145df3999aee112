/*
 * Turns one event form into a stream of ViewState values. For an existing event it loads the form,
 * submits edits and runs a check through hasWeltaNix; for a new event it shows a blank form and
 * submits a create. Every Rx call has the same shape: a private mapper object turns the use-case
 * Single's throwables into Failure, work is subscribed on the subscribe scheduler, map turns
 * Result into Error or Content, and the value is set on viewState after observeOn. Each
 * subscription goes into disposables, the same container handed to EventSettingsState. The
 * trackingEnabled flag is shared by form loading and trackFormView, and the first successful
 * tracking send in either path clears it.
 */
package guests.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.guest.event.EventErrorResponse
import app.guest.event.WeltaNixChecker
import app.guestlist.settings.EventError
import app.guestlist.settings.EventFormResult
import app.guestlist.settings.EventSettingsState
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import guest.events.edit.EditEventUseCase
import guest.events.create.CreateEventErrorResponse
import guest.events.create.CreateEventUseCase
import guest.events.form.EventFormUseCase
import weltaNix.WeltaNixFetcher
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormTrackingInfo

/**
 * The nullable eventId fixes the mode for the object's whole life. A non-null id means an existing
 * event is loaded, edited and checked; null means a blank form is shown and a submit creates a new
 * event.
 */
class EventFormViewModel(
    private val eventId: Int?,
    private val getEventFormUseCase: EventFormUseCase,
    private val addEventUseCase: CreateEventUseCase,
    private val editEventUseCase: EditEventUseCase,
    private val deleteEventUseCase: WeltaNixChecker,
    private val getEventSettingFormTrackingInfoUseCase: WeltaNixFetcher,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    GuestListContract,
    Disposer by RxViewModelDelegate() {

    // The tracking script is sent only once per view model
    private var trackingEnabled: Boolean = true

    /**
     * Created on first access; viewState returns this same instance, so anyone holding viewState
     * can read and set it directly.
     */
    private val viewStateLiveData by lazy {
        MutableLiveData<ViewState>()
    }

    /**
     * Built with this view model's disposables, so its subscriptions share one container with
     * every subscription made in this class.
     */
    private val formUiModelLazy by lazy {
        EventSettingsState(disposables)
    }

    override val filterState: EventSettingsState
        get() = formUiModelLazy
    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    /**
     * validateName runs before the Loading guard, so it can throw even while a request is in
     * flight. On Success with an eventId the form closes. Otherwise the value is cast to Int, so
     * Success(42) becomes Content(CreatedEvent(42)).
     */
    override fun updateGuests(name: String, plusOne: Boolean, children: Boolean) {
        try {
            validateName(name)
            if (isLoading()) return

            // Set with value rather than postValue, so isLoading sees Loading at once; this
            // requires the main thread. The edit-or-create expression below is wrapped in
            // parentheses, so subscribeOn, map and subscribe apply to whichever Single the elvis
            // picks.
            viewStateLiveData.value = ViewState.Loading
            (eventId
                ?.let { editEventUseCase.editEvent(it, name, plusOne, children) }
                ?.onErrorResumeNext(UnexpectedDeleteFailureMapper)
                ?: addEventUseCase.createEvent(name, plusOne, children)
                    .onErrorResumeNext(UnexpectedIntFailureMapper))
                    .subscribeOn(subscribeScheduler)
                    .map { result ->
                        when (result) {
                            is Failure -> ViewState.Error(result.error.mapToViewModelError())
                            is Success -> eventId?.let { ViewState.Content(EventFormResult.EventFormClosed) }
                                ?: ViewState.Content(EventFormResult.CreatedEvent(result.value as Int))
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe { viewState.value = it }
                    .addTo(disposables)
        } catch (error: ErrorResponse) {
            // A throw raised before the chain starts is posted as Error and goes through the same
            // mapToViewModelError as stream failures.
            viewStateLiveData.postValue(ViewState.Error(error.mapToViewModelError()))
        }
    }

    /**
     * For an existing event this fetches the form and maps it to ReceivedFormInfo. For a new one
     * it starts trackFormView and posts a fixed default form without passing through Loading. The
     * guard comes first, so a call made while any request is pending, including a submit, is
     * ignored.
     */
    override fun clearSearch() {
        if (isLoading()) return
        eventId?.let {
            viewStateLiveData.postValue(ViewState.Loading)
            // The first Success while trackingEnabled is true sends its tracking script.
            // doOnSuccess sits before observeOn, so the flag is read and written on the subscribe
            // scheduler's thread.
            getEventFormUseCase.fetchEventForm(it, EventFormInfo::class)
                .onErrorResumeNext(UnexpectedEventFormFailureMapper)
                .subscribeOn(subscribeScheduler)
                .doOnSuccess { result ->
                    if (result is Success && trackingEnabled) {
                        analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                        trackingEnabled = false
                    }
                }
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.mapToViewModelError())
                        is Success -> ViewState.Content(EventFormResult.ReceivedFormInfo(result.value))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { viewState.value = it }
                .addTo(disposables)
        } ?: run {
            // Tracking runs on its own subscription and neither delays nor changes the default
            // form posted below.
            trackFormView()
            // Posted asynchronously, so a check of viewState right after this call still sees the
            // previous value.
            viewStateLiveData.postValue(
                ViewState.Content(
                    EventFormResult.ReceivedFormInfo(EventFormInfo(
                        EventFormInfo.EventInfo(
                            true,
                            null,
                            ""
                        ),
                        EventFormInfo.Settings(
                            true,
                            true
                        ),
                        NativeDataTracking()
                    ))
                )
            )
        }
    }

    /**
     * Does nothing for a new event. Any Success sets the form to idle, whatever Boolean
     * hasWeltaNix returns.
     */
    override fun refresh() {
        eventId?.let { eventIdParam ->
            if (isLoading()) return
            viewStateLiveData.postValue(ViewState.Loading)
            // Failures pass through mapToViewModelError, so an EventCauseError is shown as
            // EventNotRemoved.
            deleteEventUseCase.hasWeltaNix(eventIdParam)
                .onErrorResumeNext(UnexpectedBooleanFailureMapper)
                .subscribeOn(subscribeScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.mapToViewModelError())
                        is Success -> ViewState.Content(EventFormResult.EventFormIdle)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { viewState.value = it }
                .addTo(disposables)
        }
    }

    /**
     * Reloads the form through clearSearch; a failed submit is not resent and must go through
     * updateGuests again.
     */
    override fun retry() {
        clearSearch()
    }

    /**
     * Each mapper object turns any upstream throwable into a succeeding Single that carries
     * Failure(Unexpected(error)). Every subscribe here passes only a success handler, so without
     * this, use-case errors would reach RxJava's global error handler instead of becoming an Error
     * state. The five objects differ only in the Result value type they fit.
     */
    private object UnexpectedTrackingFailureMapper :
        (Throwable) -> SingleSource<out Result<EventFormTrackingInfo, ErrorResponse>> {

        override fun invoke(error: Throwable): SingleSource<out Result<EventFormTrackingInfo, ErrorResponse>> =
            Single.just<Result<EventFormTrackingInfo, ErrorResponse>>(
                Failure(
                    ErrorResponse.Unexpected(
                        error
                    )
                )
            )
    }
    /**
     * Fits createEvent, whose success value is read back as the new event's Int.
     */
    private object UnexpectedIntFailureMapper :
        (Throwable) -> SingleSource<out Result<Int, ErrorResponse>> {

        override fun invoke(error: Throwable): SingleSource<out Result<Int, ErrorResponse>> =
            Single.just<Result<Int, ErrorResponse>>(
                Failure(
                    ErrorResponse.Unexpected(
                        error
                    )
                )
            )
    }

    /**
     * Used after editEvent, whose Result carries a Boolean.
     */
    private object UnexpectedDeleteFailureMapper :
        (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> {

        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> =
            Single.just<Result<Boolean, ErrorResponse>>(
                Failure(
                    ErrorResponse.Unexpected(
                        error
                    )
                )
            )
    }

    private object UnexpectedEventFormFailureMapper :
        (Throwable) -> SingleSource<out Result<EventFormInfo, ErrorResponse>> {

        override fun invoke(error: Throwable): SingleSource<out Result<EventFormInfo, ErrorResponse>> =
            Single.just<Result<EventFormInfo, ErrorResponse>>(
                Failure(
                    ErrorResponse.Unexpected(
                        error
                    )
                )
            )
    }

    /**
     * Used after hasWeltaNix.
     */
    private object UnexpectedBooleanFailureMapper :
        (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> {

        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> =
            Single.just<Result<Boolean, ErrorResponse>>(
                Failure(
                    ErrorResponse.Unexpected(
                        error
                    )
                )
            )
    }

    /**
     * Fetches tracking info only to send its script. The result never becomes a ViewState, and a
     * Failure is dropped silently. A bare subscribe() is enough because the mapper makes the
     * Single succeed.
     */
    private fun trackFormView() {
        getEventSettingFormTrackingInfoUseCase
            .fetchEvent(EventFormTrackingInfo::class)
            .onErrorResumeNext(UnexpectedTrackingFailureMapper)
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                if (result is Success && trackingEnabled) {
                    analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                    trackingEnabled = false
                }
            }
            .observeOn(observeScheduler)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Wraps the two use-case cause errors in screen-level errors and returns any other
     * ErrorResponse unchanged. For example, a CreateEventCauseError becomes EventNotSaved holding
     * the original, while Unexpected from a mapper stays as it is.
     */
    private fun ErrorResponse.mapToViewModelError(): ErrorResponse {
        return when (this) {
            is CreateEventErrorResponse.CreateEventCauseError -> {
                EventError.EventNotSaved(this)
            }
            is EventErrorResponse.EventCauseError -> {
                EventError.EventNotRemoved(this)
            }
            else -> this
        }
    }

    /**
     * Only the length is checked: "ab" throws InvalidEventName and "abc" passes. Three spaces also
     * pass, since length counts every UTF-16 char.
     */
    @Throws(EventError::class)
    fun validateName(name: String) {
        if (name.length < 3) throw EventError.InvalidEventName()
    }

    /**
     * Loading posted with postValue is seen by this check only after the main thread applies
     * it.
     */
    private fun isLoading() = viewState.value is ViewState.Loading
}
