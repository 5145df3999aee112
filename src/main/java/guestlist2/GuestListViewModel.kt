/*
 * Backs a guest list screen. showTables filters the incoming groups and stores them. addGuest,
 * removeGuest and the selected flags in those groups build up the shared guests list. Each of the
 * three action methods sends the ids in that list to one use case, posts Loading, and sets an
 * Error, GuestsDeleted or Idle content state on viewState when the Single finishes. Failures,
 * whether returned or thrown, pass through mapError first, and onCleared disposes pending work and
 * clears selection flags.
 */
package guestlist2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guest.event.WeltaNixError
import guest.event.WeltaNixStatusUseCase
import guestlist4.GuestListUseCase
import guestlist4.UseCaseError
import guest.status.GuestStatusSource
import guest.status.GuestUseCaseError
import guestlist.items.GuestListGroupItem
import app.guestlist.items.GuestListItem
import guestlist.state.GuestListError
import guestlist.state.GuestListState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class GuestListViewModel(
    private val eventId: Int?,
    private val deleteGuestUseCase: GuestStatusSource,
    private val removeGuestFromEventUseCase: GuestListUseCase,
    private val editGuestStatusForEventUseCase: WeltaNixStatusUseCase
) : ViewModel(), GuestTablesView, Disposer {

    /**
     * Supplies the disposables and schedulers exposed below, and every use case chain in this
     * class is added to those disposables.
     */
    private val subscriptionDelegate = RxViewModelDelegate()

    /**
     * Holds the last filtered list stored by showTables and stays empty until it runs;
     * clearSelection reposts it and onCleared unselects its guests.
     */
    private var groups: List<GuestListGroupItem> = emptyList()

    override val selectedTableId: Int?
        get() {
            return eventId
        }

    /**
     * addGuest and collectSelectedGuests keep ids unique here; the action methods send these ids
     * and do nothing while the list is empty.
     */
    override val guests: MutableList<Guest> = mutableListOf()

    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override val disposables: CompositeDisposable
        get() = subscriptionDelegate.disposables
    override val subscribeScheduler: Scheduler
        get() = subscriptionDelegate.subscribeScheduler
    override val observeScheduler: Scheduler
        get() = subscriptionDelegate.observeScheduler

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        subscriptionDelegate.observeWith(
            observable,
            observeScheduler,
            subscribeScheduler,
            action
        )
    }

    override fun disposeSubscriptions() {
        subscriptionDelegate.disposeSubscriptions()
    }

    override fun onCleared() {
        super.onCleared()
        viewState.postValue(null)
        // Disposing here stops pending use case results from ever reaching viewState.
        disposables.dispose()
        groups.forEach {
            it.subItems?.filterIsInstance<GuestListItem>()?.forEach { guestItem ->
                guestItem.guest?.apply {
                    // Resets the flag that collectSelectedGuests reads, so these Guest objects
                    // start unselected if they are passed in again.
                    isSelected = false
                }
            }
        }
    }

    /**
     * The guests list is left as it is; only the stored groups are posted again as GroupsLoaded.
     */
    override fun clearSelection() {
        viewState.postValue(
            ViewState.Content(
                GuestListState.GroupsLoaded(
                    groups
                )
            )
        )
    }

    override fun showTables(value: List<GuestListGroupItem>) {
        // Only groups that contain at least one guest are kept
        value.filter { groupItem ->
            groupItem.subItems?.filterIsInstance<GuestListItem>()
                ?.any { guestItem -> guestItem.guest != null } ?: false
        }.let {
            // Keeps only GuestListItem entries with a non-null guest, in groups that are not
            // sticky.
            prepareForView(it)
        }.apply {
            // Runs on the prepared list, so only guests that survived both filters can be
            // collected.
            collectSelectedGuests(this)
        }.let {
            // Stored only after the selected guests have been added from it.
            groups = it
        }
    }

    private fun prepareForView(groups: List<GuestListGroupItem>): List<GuestListGroupItem> {
        return groups.map {
            // Builds a new group item that keeps the group but only GuestListItem entries whose
            // guest is set, passing false as the third argument.
            GuestListGroupItem(
                it.group,
                it.subItems
                    ?.filterIsInstance<GuestListItem>()
                    ?.filter { guestItem ->
                        guestItem.guest != null
                    }, false
            )
        }
    }

    private fun collectSelectedGuests(groups: List<GuestListGroupItem>) {
        // Example: guests holds id 5 and the groups have selected guests 5, 7 and 7; 5 is dropped
        // as already present and distinctBy keeps one 7, so only one guest is appended.
        guests.addAll(groups.flatMap {
            it.subItems?.filterIsInstance<GuestListItem>()?.filter { guestItem ->
                guestItem.guest?.isSelected ?: false
            }?.mapNotNull { guestItem ->
                guestItem.guest
            } ?: emptyList()
        }.filter { guest ->
            guests.none { it.id == guest.id }
        }.distinctBy { it.id })
    }

    override fun addGuest(guest: Guest) {
        // The flag is set even when a guest with this id is already listed, in which case nothing
        // is appended.
        guest.isSelected = true
        guests.takeIf {
            it.none { it.id == guest.id }
        }?.apply {
            add(guest)
        }
    }

    override fun removeGuest(guest: Guest) {
        // The guest is unselected even when no entry with its id exists in the list.
        guest.isSelected = false
        guests.takeIf {
            it.any { it.id == guest.id }
        }?.apply {
            remove(guest)
        }
    }

    override fun showEmptyState() {
        // A null eventId makes this a no-op, as does an empty guests list.
        selectedTableId?.let { tableId ->
            if (guests.isNotEmpty()) {
                viewState.postValue(ViewState.Loading)
                removeGuestFromEventUseCase.confirmGuests(
                    tableId,
                    guests.map { it.id }
                )
                    .onErrorResumeNext {
                        // A thrown error becomes a Failure value, so map handles both outcomes and
                        // subscribe, which has no error callback, only receives ViewState values.
                        Single.just(Failure(UseCaseError.NotFoundError(it)))
                    }
                    .subscribeOn(subscribeScheduler)
                    .map {
                        when (it) {
                            is Failure -> ViewState.Error(mapError(it.error))
                            is Success -> ViewState.Content(GuestListState.GuestsDeleted(guests))
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe {
                        // LiveData.setValue must run on the main thread, which is why
                        // observeOn(observeScheduler) comes before subscribe while Loading above
                        // uses postValue.
                        viewState.value = it
                    }
                    .addTo(disposables)
            }
        }
    }

    override fun hideLoading() {
        if (guests.isNotEmpty()) {
            viewState.postValue(ViewState.Loading)
            // Unlike showEmptyState, this call takes no table id, so it runs even when eventId is
            // null.
            deleteGuestUseCase.checkGuests(guests.map { it.id })
                .onErrorResumeNext {
                    Single.just(Failure(GuestUseCaseError.CauseError(it)))
                }
                .subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Failure -> ViewState.Error(mapError(it.error))
                        is Success -> ViewState.Content(GuestListState.GuestsDeleted(guests))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    // Same delivery rule as showEmptyState: the value is set after observeOn
                    // switches to observeScheduler.
                    viewState.value = it
                }
                .addTo(disposables)
        }
    }

    override fun showTableDetails(statusId: Int) {
        if (guests.isNotEmpty()) {
            selectedTableId?.let { tableId ->
                viewState.postValue(ViewState.Loading)
                // Sends the table id, every collected guest id and the new status. Success posts
                // Idle rather than a guest list result, and the guests list is not cleared.
                editGuestStatusForEventUseCase.updateGuestStatus(
                    tableId,
                    guests.map { it.id }, statusId
                )
                    .onErrorResumeNext {
                        // Wrapped as WeltaNixCauseError. The statusId passed to mapError below
                        // is attached to the resulting GuestListStatusNotChanged.
                        Single.just(Failure(WeltaNixError.WeltaNixCauseError(it)))
                    }
                    .subscribeOn(subscribeScheduler)
                    .map {
                        when (it) {
                            is Failure -> ViewState.Error(
                                mapError(
                                    it.error,
                                    statusId
                                )
                            )
                            is Success -> ViewState.Content(GuestListState.Idle)
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe {
                        viewState.value = it
                    }
                    .addTo(disposables)
            }
        }
    }

    // Turns use case failures into the errors shown by this screen
    private fun mapError(error: ErrorResponse, statusId: Int? = null): ErrorResponse {
        // Example: a CauseError from hideLoading becomes GuestListNotDeleted. A WeltaNixCauseError
        // with statusId 4 becomes GuestListStatusNotChanged(error, 4), but with no statusId it
        // becomes Unexpected. Any other error is returned unchanged.
        return when (error) {
            is GuestUseCaseError.CauseError,
            is UseCaseError.NotFoundError -> {
                GuestListError.GuestListNotDeleted(error)
            }
            is WeltaNixError.WeltaNixCauseError -> {
                statusId?.let {
                    GuestListError.GuestListStatusNotChanged(error, it)
                } ?: ErrorResponse.Unexpected(error)
            }
            else -> error
        }
    }
}
