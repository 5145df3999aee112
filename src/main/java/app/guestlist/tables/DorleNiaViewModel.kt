package app.guestlist.tables

import addtable.AddTableError
import guest.event.usecase.WeltaNixTableUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import weltanix.WeltaNixUseCase
import deletetable.UseCaseError
import dorlenia.DorleNiaError
import dorlenia.DorleNiaRepository
import event.table.GetTableUseCase
import event.table.TableErrorResponse
import io.a
import mn.Observable
import mn.Scheduler
import mn.Single
import mn.SingleSource
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo
import pn.CompositeDisposable
import pn.Disposable
import rxviewmodel.Disposer
import rxviewmodel.RxViewModelDelegate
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

    private val rxDelegate = RxViewModelDelegate()

    /**
     * The lazy holder makes viewState return the same LiveData instance on every read.
     */
    private val state: Lazy<MutableLiveData<ViewState>> =
        lazy { MutableLiveData<ViewState>() }

    /**
     * Stays ROUND until filterByType is called.
     */
    private var tableType = DorleNia.Type.ROUND

    open fun getTableType(): DorleNia.Type = tableType

    override val viewState: MutableLiveData<ViewState>
        get() = state.value

    override val disposables: CompositeDisposable
        get() = rxDelegate.disposables

    override fun refreshGuests() {
        // Without a tableId there is nothing to check, and no state is posted.
        tableId?.let { id ->
            viewState.postValue(ViewState.Loading)
            val disposable: Disposable =
                deleteTableUseCase.checkWeltaNix(id, eventId)
                    .m(DeleteTableErrorMapper)
                    .s(subscribeScheduler)
                    .k {
                        // The Boolean in Success is not read; any success resets the screen to
                        // TableState.Initial.
                        when (it) {
                            is Failure -> ViewState.Error(attachGuestListViewError(it.error))
                            is Success -> ViewState.Content(TableState.Initial)
                        }
                    }
                    .l(observeScheduler)
                    .p { viewState.value = it }
            disposable.a(disposables)
        }
    }

    override val subscribeScheduler: Scheduler
        get() = rxDelegate.subscribeScheduler

    override fun <T> subscribeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        rxDelegate.subscribeWith(observable, observeScheduler, subscribeScheduler, action)
    }

    override fun updateGuestName(guestName: String, tableSize: Int) {
        try {
            // Validation runs before Loading is posted and before any request, so invalid input
            // never reaches a use case. Only TableError is caught here.
            validateTable(guestName, tableSize)
            viewState.postValue(ViewState.Loading)

            val disposable =
                if (tableId != null) {
                    editTableUseCase
                        .addTable(
                            id = tableId,
                            eventId = eventId,
                            tableName = guestName,
                            type = getTableType().value,
                            size = tableSize,
                            tag = null,
                            dataClass = DorleNia::class
                        ).m(EditTableErrorMapper)
                } else {
                    addEventTableUseCase
                        .addTable(
                            eventId = eventId,
                            tableName = guestName,
                            type = getTableType().value,
                            size = tableSize,
                            tag = null,
                            dataClass = DorleNia::class
                        ).m(AddTableErrorMapper)
                }.s(subscribeScheduler)
                    .k { result ->
                        when (result) {
                            is Failure -> ViewState.Error(attachGuestListViewError(result.error))
                            is Success -> ViewState.Content(TableState.SavedTable(result.value))
                        }
                    }
                    .l(observeScheduler)
                    .p { viewState.value = it }
            disposable.a(disposables)
        } catch (error: TableError) {
            viewState.postValue(
                ViewState.Error(error)
            )
        }
    }

    override fun showEmptyState() {
        // Loading uses postValue so it can be sent from any thread. The result is set through
        // value, which LiveData only accepts on the main thread.
        viewState.postValue(ViewState.Loading)

        val disposable: Disposable =
            getEventTableUseCase.fetchTable(
                tableId = tableId,
                eventId = eventId,
                dataClass = TableInfo::class
            )
                .m(GetTableInfoErrorMapper)
                .s(subscribeScheduler)
                .k { result ->
                    when (result) {
                        is Failure -> ViewState.Error(attachGuestListViewError(result.error))
                        is Success -> ViewState.Content(TableState.ReceivedTableInfo(result.value))
                    }
                }
                .l(observeScheduler)
                .p { viewState.value = it }

        disposable.a(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.g()
    }

    override fun clear() {
        rxDelegate.clear()
    }

    override fun filterByType(type: DorleNia.Type) {
        // Only affects the next save; nothing is fetched or posted.
        tableType = type
    }

    override val observeScheduler: Scheduler
        get() = rxDelegate.observeScheduler

    // A table needs a name of at least MIN_TABLE_LENGTH characters and room for every guest already seated.
    @Throws(TableError::class)
    fun validateTable(guestName: String, tableSize: Int) {
        // The name must be at least 3 characters: "Ab" throws and "Abc" passes. Spaces count
        // toward the length.
        if (guestName.length < MIN_TABLE_LENGTH) {
            throw TableError.InvalidTableName()
        }

        // A null numGuests skips the size check. Equal sizes pass: with 8 guests seated, a size of
        // 8 is accepted and a size of 6 throws InvalidTableSize.
        if (numGuests?.takeIf { numberOfGuests -> tableSize < numberOfGuests } != null) {
            throw TableError.InvalidTableSize(
                numberOfGuests = numGuests,
                tableSize = tableSize
            )
        }
    }

    // Maps the use case failures to the errors shown by the table screen.
    private fun attachGuestListViewError(error: ErrorResponse): ErrorResponse =
        when (error) {
            is TableErrorResponse.TableNotFoundError -> {
                TableError.TableInfoNotFound(cause = error)
            }

            is AddTableError.Failed,
            is DorleNiaError.UnexpectedCauseError -> {
                TableError.TableNotSaved(cause = error)
            }

            is UseCaseError.CauseError -> {
                TableError.TableNotDeleted(cause = error)
            }

            else -> error
        }

    /**
     * Every add failure is wrapped in AddTableError.Failed, which attachGuestListViewError turns
     * into TableNotSaved.
     */
    private object AddTableErrorMapper :
        Function1<Throwable, SingleSource<out Result<DorleNia, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<DorleNia, ErrorResponse>> {
            val cause = AddTableError.Failed(cause = error)
            return Single.j(Failure(error = cause))
        }
    }

    /**
     * Edit failures become UnexpectedCauseError, so edit and add failures both reach the screen as
     * TableNotSaved.
     */
    private object EditTableErrorMapper :
        Function1<Throwable, SingleSource<out Result<DorleNia, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<DorleNia, ErrorResponse>> {
            val cause = DorleNiaError.UnexpectedCauseError(cause = error)
            return Single.j(Failure(error = cause))
        }
    }

    private object GetTableInfoErrorMapper :
        Function1<Throwable, SingleSource<out Result<TableInfo, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<TableInfo, ErrorResponse>> {
            // Every fetch failure becomes TableNotFoundError, so any cause is reported as
            // TableInfoNotFound.
            val cause = TableErrorResponse.TableNotFoundError(cause = error)
            return Single.j(Failure(error = cause))
        }
    }

    /**
     * refreshGuests also uses this mapper, so its failures are reported as TableNotDeleted.
     */
    private object DeleteTableErrorMapper :
        Function1<Throwable, SingleSource<out Result<Boolean, ErrorResponse>>> {
        override fun invoke(error: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> {
            val cause = UseCaseError.CauseError(cause = error)
            return Single.j(Failure(error = cause))
        }
    }

    private companion object {
        private const val MIN_TABLE_LENGTH = 3
    }
}
