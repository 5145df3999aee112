/*
 * Loads the FormList entries of an event for an item-selection screen and marks the entry whose id
 * matches the stored selection. onItemSelected stores both ids, emits Loading, fetches through the
 * GuestEventsUseCase from Koin, maps entries to InputFormItems and emits Content or Error; retry()
 * repeats it with the stored ids. Each state is wrapped in an Event on one LiveData, and the
 * delegated RxViewModelDelegate supplies the disposables cleared in onCleared.
 */
package inviteto.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent
import app.ui.toast.Event
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import weltanix.usecase2.GuestEventsUseCase
import weltanix.usecase2.UseCaseError
import inputform.InputFormError
import inputform.InputFormItem
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormList
import io.reactivex.rxjava3.core.Single
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import selectionui.ItemSelectionContract

class InviteToViewModel : ViewModel(), ItemSelectionContract, KoinComponent, Disposer by RxViewModelDelegate() {

	/**
	 * Resolved from Koin on first use, not when the view model is built.
	 */
	private val listOfListsUseCase by lazy { getKoin().get<GuestEventsUseCase>() }
	private var eventId: Int? = null
	private var selectedItemId: Int? = null
	private val viewState by lazy { MutableLiveData<Event<ViewState>?>() }

	override fun viewState() = viewState

	override fun onCleared() {
		// clear() disposes pending requests but leaves the container usable.
		disposables.clear()
		super.onCleared()
	}

	override fun retry() {
		onItemSelected(eventId, selectedItemId)
	}

	/**
	 * Ids are stored before the null check so retry() reuses them; a null eventId skips the fetch
	 * and shows an Unexpected error.
	 */
	override fun onItemSelected(eventId: Int?, selectedItemId: Int?) {
		this.eventId = eventId
		this.selectedItemId = selectedItemId
		if (eventId != null) {
			showLoading()
			val disposable = listOfListsUseCase.fetchEvents(eventId, FormList::class)
				.onErrorResumeNext { e -> Single.just(Failure(ErrorResponse.Unexpected(e))) }
				.map {
					when (it) {
						is Failure -> Failure(it.error)
						is Success -> Success(mapToItems(it.value))
					}
				}
				.subscribeOn(subscribeScheduler)
				.observeOn(observeScheduler)
				.subscribe {
					when (it) {
						is Success ->
							showContent(it.value)
						is Failure ->
							showError(it.error.toViewModelError())
					}
				}
			// Kept until the view model's subscriptions are disposed, which drops a request still in flight.
			disposable.addTo(disposables)
		} else {
			showError(ErrorResponse.Unexpected(Throwable("eventId is null")))
		}
	}

	// A missing list is shown to the user as a connection problem
	private fun ErrorResponse.toViewModelError(): ErrorResponse {
		return when (this) {
			is UseCaseError.NotFound -> InputFormError.NoConnection()
			else -> this
		}
	}

	private fun mapToItems(list: List<FormList>): List<InputFormItem> =
		list.map { InputFormItem(id = it.id, name = it.name, isSelected = selectedItemId == it.id) }

	private fun showError(e: ErrorResponse) {
		viewState.value = Event(ViewState.Error(e))
	}

	private fun showContent(list: List<InputFormItem>) {
		viewState.value = Event(ViewState.Content(list))
	}

	private fun showLoading() {
		viewState.value = Event(ViewState.Loading)
	}
}
