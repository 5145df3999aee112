/*
 * Moves the selected guests from AssignTablesParams to one chosen table through SeatingSource and
 * reports progress as ViewState values on a PublishSubject. Callers call selectTable before
 * moveGuestToTable, which emits Loading and then either Content(true) or an Error; without a
 * selection it emits NotSelected instead. getTableInfo works from the same input and splits tables
 * into enabled and disabled by free seats. Subscriptions go into the injected CompositeDisposable.
 */
package app.guestlist.movetable2

import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.model.AssignTablesParams
import guestlist.model.MoveTableError
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.DorleNiaInfo
import seating.SeatingError
import seating.SeatingSource

open class MoveTableViewModel(
    private val input: AssignTablesParams,
    private val moveToTableUC: SeatingSource,
    private val viewState: PublishSubject<ViewState> = PublishSubject.create(),
    private val composite: CompositeDisposable = CompositeDisposable(),
) : ViewModel(), MoveTableView, Disposer by RxViewModelDelegate() {

    /**
     * Null means no table chosen, which makes moveGuestToTable report NotSelected.
     */
    private var selectedTableId: Int? = null

    override fun clearSelection() {
        selectedTableId = null
    }

    /**
     * A PublishSubject does not replay, so observers must subscribe before moveGuestToTable to see
     * its states.
     */
    override fun getViewState(): PublishSubject<ViewState> = viewState

    override fun selectTable(tableId: Int) {
        selectedTableId = tableId
    }

    override fun moveGuestToTable() {
        getViewState().onNext(ViewState.Loading)

        // Copied to a local so the null check smart-casts for the call below.
        val tableId = selectedTableId
        if (tableId != null) {
            moveToTableUC
                .assignGuestsToTable(input.guestList.filter { it.selected }.map { it.id }, tableId, input.eventId)
                .onErrorResumeNext { exception ->
                    val cause = SeatingError.CauseError(exception)
                    // Stream errors become a Failure wrapping CauseError, so the map below handles
                    // every outcome and the subscriber needs no error callback.
                    Single.just<Result<Boolean, ErrorResponse>>(Failure(cause))
                }
                .subscribeOn(subscribeScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.toViewModelError())
                        is Success -> ViewState.Content(true)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().onNext(it)
                }
                .addTo(disposables)
        } else {
            // Loading was already emitted above, so observers see Loading followed by this error.
            getViewState().onNext(ViewState.Error(MoveTableError.NotSelected()))
        }
    }

    // Tables with fewer available sites than selected guests end up disabled.
    override fun getTableInfo(): DorleNiaInfo =
        input.tableList
            .map { table ->
                val assignedGuests = input.guestList.count { it.tableId == table.id }
                // Example: size 8 with 3 assigned gives 5, with 10 assigned gives 0 rather than a
                // negative count, and with none gives 8.
                val availableSites =
                    when (assignedGuests) {
                        0 -> table.size
                        in 1..table.size -> table.size - assignedGuests
                        else -> 0
                    }

                DorleNiaInfo.Table(
                    id = table.id,
                    name = table.name,
                    size = table.size,
                    availableSites = availableSites,
                )
            }.let { tables ->
                val selectedGuests = input.guestList.count { it.selected }
                // With 2 selected guests, a table with 2 free seats is enabled and one with 1 is
                // disabled; the filters are complementary, so each table lands in exactly one
                // list.
                DorleNiaInfo(
                    selectedGuests = selectedGuests,
                    enabledTables = tables.filter { it.availableSites >= selectedGuests },
                    disabledTables = tables.filter { it.availableSites < selectedGuests },
                )
            }

    /**
     * Exposes the injected composite as the delegate's disposables, so move subscriptions are
     * collected there.
     */
    override val disposables: CompositeDisposable get() = composite

    override fun onCleared() {
        disposeSubscriptions()
        super.onCleared()
    }

    /**
     * Wraps every Failure error, including the CauseError fallback, in MoveTableError.NotMoved
     * before it reaches the view.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = MoveTableError.NotMoved(this)
}
