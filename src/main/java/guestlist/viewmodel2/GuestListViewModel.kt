/*
 * Drives a list screen for one event. refresh() posts Loading, fetches the event's GuestList
 * entries on the delegate's subscribe scheduler, then sets Content with one StandardItem per
 * entry, or Error, on the observe scheduler. setBadgeCount() posts Loading and sends fixId for the
 * same event to the second use case; on success it re-enables and calls refresh(), and on failure
 * it shows an Error. Schedulers, the disposable set and observeWith all come from one
 * RxViewModelDelegate, and both subscriptions made here are added to its disposables.
 */
package guestlist.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import weltanix.usecase.WeltaNixListUseCase
import weltanix.usecase.UseCaseError as WeltaNixListUseCaseError
import weltanix.usecase2.GuestEventsUseCase
import weltanix.usecase2.UseCaseError
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import planner.errors.ActionItem
import planner.errors.PlannerError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class GuestListViewModel(
    private val eventId: Int,
    private val getListOfListsUC: GuestEventsUseCase,
    private val deleteListUC: WeltaNixListUseCase
) : ViewModel(), GuestListContract, Disposer {

    private val baseDelegate = RxViewModelDelegate()
    private val stateLiveData by lazy { MutableLiveData<ViewState>() }
    private var firstLoad = true
    /**
     * isEnabled reports this value; setLoading stores its argument here, and a successful
     * setBadgeCount sets it back to true.
     */
    private var enabled = true

    override val viewState: MutableLiveData<ViewState>
        get() = stateLiveData

    override fun retry() {
        refresh()
    }

    override fun setLoading(value: Boolean) {
        enabled = value
    }

    override fun refresh() {
        // postValue queues Loading for the main thread, so refresh can be called from any thread.
        viewState.postValue(ViewState.Loading)
        val disposable = getListOfListsUC.fetchEvents(eventId, GuestList::class)
            .onErrorResumeNext { e -> Single.just(Failure(ErrorResponse.Unexpected(e))) }
            .subscribeOn(subscribeScheduler)
            .map {
                // This mapping runs before observeOn, so it does not run on the observe scheduler.
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> {
                        ViewState.Content(toListItems(it.value))
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                // setValue only works on the main thread, so this relies on observeScheduler
                // delivering there.
                viewState.value = it
            }

        // Kept until disposeSubscriptions(), which disposes a load still in flight.
        disposable.addTo(disposables)
    }

    // Maps use case errors to the errors shown by the screen
    private fun ErrorResponse.toViewModelError() =
        when (this) {
            is UseCaseError.NotFound -> PlannerError.ServerError
            is WeltaNixListUseCaseError.Cause -> PlannerError.NoConnection
            else -> this
        }

    /**
     * Keeps ids and order and turns a null name into an empty string, e.g. entry (3, null) becomes
     * item (3, "").
     */
    private fun toListItems(list: List<GuestList>): List<ActionItem.StandardItem> =
        list.map { ActionItem.StandardItem(it.id, it.name.orEmpty()) }

    /**
     * A Success calls setLoading(true) and refresh(), which posts Loading again and reloads the
     * lists; a Failure sets Error directly and does not reload.
     */
    override fun setBadgeCount(fixId: Int) {
        viewState.postValue(ViewState.Loading)
        val disposable = deleteListUC.setWeltaNixInList(eventId, fixId)
            .onErrorResumeNext { e -> Single.just(Failure(ErrorResponse.Unexpected(e))) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe {
                when (it) {
                    is Failure -> viewState.value = ViewState.Error(it.error.toViewModelError())
                    is Success -> {
                        setLoading(true)
                        refresh()
                    }
                }
            }

        // Kept until disposeSubscriptions(), like the load subscription.
        disposable.addTo(disposables)
    }

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        // Hands the subscription to the delegate, which owns the same disposables and schedulers
        // used above.
        baseDelegate.observeWith(observable, observeScheduler, subscribeScheduler, action)
    }

    /**
     * All three read from the delegate, so subscriptions made here and through observeWith share
     * one CompositeDisposable.
     */
    override val disposables: CompositeDisposable get() = baseDelegate.disposables

    override val subscribeScheduler: Scheduler get() = baseDelegate.subscribeScheduler

    override val observeScheduler: Scheduler get() = baseDelegate.observeScheduler

    /**
     * Disposing through the delegate also ends a load or update still in flight.
     */
    override fun disposeSubscriptions() {
        baseDelegate.disposeSubscriptions()
    }

    override val isEnabled: Boolean
        get() = enabled
}
