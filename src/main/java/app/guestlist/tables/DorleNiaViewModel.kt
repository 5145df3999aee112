/*
 * Drives a table form for one event: it loads the table's info, saves a table by name, size and
 * shape, and runs a check call on an existing table, publishing Loading and then Content or Error
 * through one LiveData of ViewState. Each operation posts Loading, runs a Single on
 * subscribeScheduler, turns stream errors into Failure values through a private mapper object,
 * converts those errors into TableError types, and sets the final state on observeScheduler. A
 * non-null tableId switches saving from add to edit, and numGuests sets the smallest allowed size.
 * Every subscription goes into the delegate's CompositeDisposable, which is cleared with the
 * ViewModel.
 */
package app.guestlist.tables

import guest.event.usecase.UseCaseError as AddTableError
import guest.event.usecase.WeltaNixTableUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import weltanix.WeltaNixUseCase
import weltanix.UseCaseError
import dorlenia.DorleNiaError
import dorlenia.DorleNiaRepository
import event.table.GetTableUseCase
import event.table.TableErrorResponse
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.guestlist.tablestate.TableError
import app.guestlist.tablestate.TableState

@Suppress("LongParameterList", "TooManyFunctions")
internal open class DorleNiaViewModel(
    private val eventId: Int,
    private val tableId: Int?,
    private val numGuests: Int?,
    private val getEventTableUseCase: GetTableUseCase,
    private val addEventTableUseCase: WeltaNixTableUseCase,
    private val editTableUseCase: DorleNiaRepository,
    private val deleteTableUseCase: WeltaNixUseCase
) : ViewModel(),
    Disposer,
    GuestListView {

    /**
     * Holds the disposables and both schedulers this class exposes, so all subscriptions share one
     * container.
     */
    private val rxDelegate = RxViewModelDelegate()

    /**
     * The LiveData is built on the first read of viewState and the same instance is returned after
     * that, so observers and writers always share it.
     */
    private val state: Lazy<MutableLiveData<ViewState>> =
        lazy { MutableLiveData<ViewState>() }

    /**
     * Shape sent with each save; it starts as ROUND and changes only through filterByType.
     */
    private var tableType = DorleNia.Type.ROUND

    /**
     * updateGuestName reads the shape through this open getter, not the field, so a subclass
     * override decides what is saved.
     */
    open fun getTableType(): DorleNia.Type = tableType

    override val viewState: MutableLiveData<ViewState>
        get() = state.value

    override val disposables: CompositeDisposable
        get() = rxDelegate.disposables

    override fun refreshGuests() {
        // Without a tableId nothing is posted or called, and the state stays as it was.
        tableId?.let { id ->
            viewState.postValue(ViewState.Loading)
            // A Failure ends as TableNotDeleted through DeleteTableErrorMapper and
            // attachGuestListViewError; a Success resets the screen to TableState.Initial.
            val disposable: Disposable =
                deleteTableUseCase.checkWeltaNix(id, eventId)
                    .onErrorResumeNext(DeleteTableErrorMapper)
                    .subscribeOn(subscribeScheduler)
                    .map {
                        when (it) {
                            is Failure -> ViewState.Error(attachGuestListViewError(it.error))
                            is Success -> ViewState.Content(TableState.Initial)
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe { viewState.value = it }
            // Kept in the container so onCleared can dispose the call if the ViewModel ends before
            // it finishes.
            disposable.addTo(disposables)
        }
    }

    override val subscribeScheduler: Scheduler
        get() = rxDelegate.subscribeScheduler

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        rxDelegate.observeWith(observable, observeScheduler, subscribeScheduler, action)
    }

    override fun updateGuestName(guestName: String, tableSize: Int) {
        // Validation runs before Loading is posted, so bad input goes straight to an Error state
        // with no Loading step.
        try {
            validateTable(guestName, tableSize)
            viewState.postValue(ViewState.Loading)

            // A set tableId updates that table through editTableUseCase; a null tableId adds a new
            // table to the event through addEventTableUseCase.
            val disposable =
                if (tableId != null) {
                    // Errors here become DorleNiaError.UnexpectedCauseError, and on the add branch
                    // AddTableError.Failed; attachGuestListViewError turns both into
                    // TableNotSaved.
                    editTableUseCase
                        .addTable(
                            tableId = tableId,
                            eventId = eventId,
                            name = guestName,
                            type = getTableType().value,
                            size = tableSize,
                            customType = null,
                            typeClass = DorleNia::class
                        ).onErrorResumeNext(EditTableErrorMapper)
                } else {
                    addEventTableUseCase
                        .addTable(
                            eventId = eventId,
                            name = guestName,
                            type = getTableType().value,
                            size = tableSize,
                            customType = null,
                            typeClass = DorleNia::class
                        ).onErrorResumeNext(AddTableErrorMapper)
                }.subscribeOn(subscribeScheduler)
                    .map { result ->
                        when (result) {
                            is Failure -> ViewState.Error(attachGuestListViewError(result.error))
                            is Success -> ViewState.Content(TableState.SavedTable(result.value))
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe { viewState.value = it }
            // Added only after the whole chain is built, so a TableError from validateTable leaves
            // nothing to dispose.
            disposable.addTo(disposables)
        } catch (error: TableError) {
            viewState.postValue(
                ViewState.Error(error)
            )
        }
    }

    override fun showEmptyState() {
        viewState.postValue(ViewState.Loading)

        // tableId may be null here and is passed to fetchTable as it is.
        val disposable: Disposable =
            getEventTableUseCase.fetchTable(
                tableId = tableId,
                eventId = eventId,
                type = TableInfo::class
            )
                .onErrorResumeNext(GetTableInfoErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(attachGuestListViewError(result.error))
                        is Success -> ViewState.Content(TableState.ReceivedTableInfo(result.value))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { viewState.value = it }

        disposable.addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending calls so no result is set after the ViewModel ends, while the
        // container itself stays usable.
        disposables.clear()
    }

    override fun disposeSubscriptions() {
        // Disposal is handed entirely to the delegate, which owns the same container onCleared
        // clears.
        rxDelegate.disposeSubscriptions()
    }

    override fun filterByType(type: DorleNia.Type) {
        // Only stores the shape for the next save; nothing is reloaded or posted.
        tableType = type
    }

    override val observeScheduler: Scheduler
        get() = rxDelegate.observeScheduler

    // A table needs a name of at least MIN_TABLE_LENGTH characters and room for every guest already seated.
    @Throws(TableError::class)
    fun validateTable(guestName: String, tableSize: Int) {
        // length counts every character, spaces included: "ab" fails, while "abc" or three spaces
        // pass.
        if (guestName.length < MIN_TABLE_LENGTH) {
            throw TableError.InvalidTableName()
        }

        // takeIf keeps numGuests only when it exceeds tableSize: numGuests 8 with size 6 throws,
        // size 8 passes, and a null numGuests skips the check.
        if (numGuests?.takeIf { numberOfGuests -> tableSize < numberOfGuests } != null) {
            throw TableError.InvalidTableSize(
                numGuests = numGuests,
                tableSize = tableSize
            )
        }
    }

    // Maps the use case failures to the errors shown by the table screen.
    private fun attachGuestListViewError(error: ErrorResponse): ErrorResponse =
        when (error) {
            is TableErrorResponse.NotFound -> {
                // Used for failures of showEmptyState, since only GetTableInfoErrorMapper produces
                // NotFound.
                TableError.TableInfoNotFound(cause = error)
            }

            is AddTableError.Failed,
            is DorleNiaError.UnexpectedCauseError -> {
                // Both the add and the edit mappers land here, so the screen sees one
                // TableNotSaved error for either path.
                TableError.TableNotSaved(cause = error)
            }

            is UseCaseError.CauseError -> {
                // Only DeleteTableErrorMapper produces CauseError, so this case covers
                // refreshGuests.
                TableError.TableNotDeleted(cause = error)
            }

            else -> error
        }

    /**
     * Each mapper wraps any Throwable in the matching domain error and emits it as one Failure, so
     * the Single completes with a value and the map step handles errors and successes alike.
     */
    private object AddTableErrorMapper :
        Function1<Throwable, SingleSource<out Result<DorleNia, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<DorleNia, ErrorResponse>> {
            val cause = AddTableError.Failed(cause = error)
            return Single.just(Failure(error = cause))
        }
    }

    private object EditTableErrorMapper :
        Function1<Throwable, SingleSource<out Result<DorleNia, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<DorleNia, ErrorResponse>> {
            val cause = DorleNiaError.UnexpectedCauseError(cause = error)
            return Single.just(Failure(error = cause))
        }
    }

    private object GetTableInfoErrorMapper :
        Function1<Throwable, SingleSource<out Result<TableInfo, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<TableInfo, ErrorResponse>> {
            val cause = TableErrorResponse.NotFound(cause = error)
            return Single.just(Failure(error = cause))
        }
    }

    private object DeleteTableErrorMapper :
        Function1<Throwable, SingleSource<out Result<Boolean, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> {
            val cause = UseCaseError.CauseError(cause = error)
            return Single.just(Failure(error = cause))
        }
    }

    private companion object {
        /**
         * Shortest table name, in characters, that validateTable accepts.
         */
        private const val MIN_TABLE_LENGTH = 3
    }
}
