/*
 * Loads guests for one event, or for all events when eventId is null, off the main thread, and
 * keeps them in a full list and a filtered list that the screen shows. Each operation ends by
 * publishing Loading, Error or Content to viewState. Filtering and removal rebuild the lists
 * through the mapper.
 */
package app.guestlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import io.reactivex.rxjava3.kotlin.addTo
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import contacts.list.ListItem
import contacts.mapper.ListItemMapper
import guest.rsvp.usecase.GuestListUseCase
import guest.rsvp.usecase.GuestRsvpError
import guestlist.state2.SealedState
import io.reactivex.rxjava3.core.Single
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

open class GuestListViewModel(
    private val eventId: Int?,
    private val getListOfGuestsUseCase: GuestListUseCase
) : ViewModel(), GuestListView, Converter, Disposer by RxViewModelDelegate() {

    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    /**
     * Loading replaces this list and removal edits it, while filtering only reads it.
     */
    override val guests: MutableList<ListItem> = mutableListOf()

    override val filteredGuests: MutableList<ListItem> = mutableListOf()

    /**
     * Recomputed on every read from guests, so selected guests hidden by the current filter still
     * count.
     */
    override val selectedGuests: List<RSVPGuest>
        get() = guests.filterIsInstance<RSVPGuest>().filter { it.isSelected }

    private fun showError(response: ErrorResponse) {
        viewState.value = ViewState.Error(response)
    }

    private fun showLoading() {
        viewState.value = ViewState.Loading
    }

    /**
     * NotFound is wrapped as Unexpected, and every other error passes through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is GuestRsvpError.NotFound -> ErrorResponse.Unexpected(error)
            else -> error
        }
    }

    /**
     * A second loadGuests call while this is true is ignored until Error or Content replaces
     * Loading.
     */
    private fun isLoading(): Boolean = viewState.value is ViewState.Loading

    private fun replaceGuests(list: List<ListItem>) {
        with(guests) {
            clear()
            addAll(list)
        }
        // The filter is reset, so after a reload the shown list is the whole list.
        with(filteredGuests) {
            clear()
            addAll(guests)
        }
    }

    fun setContent(state: SealedState) {
        viewState.value = ViewState.Content(state)
    }

    override fun filterGuests(text: String) {
        with(filteredGuests) {
            clear()
            // Only matching contacts are passed on to the mapper
            addAll(
                ListItemMapper.map(
                    guests.filter {
                        // Headers pass this test, but the next step keeps only contacts, so the
                        // mapper receives just the contacts whose full name contains text,
                        // ignoring case.
                        it is ListItem.HeaderLetter ||
                                it is ListItem.Contact && it.fullName().contains(text, true)
                    }.filterIsInstance<ListItem.Contact>()
                )
            )
        }
        setContent(SealedState.EmptyState)
    }

    override fun removeGuest(guest: RSVPGuest) {
        // Both lists are rebuilt through the mapper, so no letter header is left without guests.
        listOf(guests, filteredGuests).forEach { list ->
            val rest = ListItemMapper.map(list.filterIsInstance<ListItem.Contact>() - guest)
            // rest is built before clearing because it is read from the same list. minus drops
            // only the first contact equal to guest, and if none matches the contacts stay as they
            // were.
            list.clear()
            list.addAll(rest)
        }
        setContent(SealedState.EmptyState)
    }

    override fun loadGuests() {
        if (isLoading()) return
        showLoading()
        (eventId?.let {
            getListOfGuestsUseCase.getGuestsByEvent(it, RSVPGuest::class)
        } ?: getListOfGuestsUseCase.getGuests(RSVPGuest::class))
            .onErrorResumeNext { throwable ->
                Single.just(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        // Stream errors were turned into Failure above, so they also land here.
                        showError(toViewModelError(result.error))
                    }
                    is Success -> {
                        replaceGuests(
                            ListItemMapper.map(result.value)
                        )
                        setContent(SealedState.EmptyState)
                    }
                }
            }.addTo(disposables)
    }

    override fun retry() {
        loadGuests()
    }

    override fun onCleared() {
        // Cancels a fetch still in flight, so its callback cannot write viewState after the model
        // is cleared.
        disposables.clear()
        super.onCleared()
    }
}
