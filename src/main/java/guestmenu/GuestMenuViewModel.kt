/*
 * Loads the menu entries for one event and publishes them to the screen as a ViewState held in
 * LiveData. refresh fetches through the menu source, turns each entry into a titled action item
 * and emits Content or Error. setBadgeCount runs checkMenuAccess on the other source and, on
 * success, sets the flag read by isEnabled and reloads the list. Both pipelines convert stream
 * errors into Failure results first, so their subscribe lambdas, which have no error handler,
 * receive a Result instead.
 */
package guestmenu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import app.weltanix.WeltaNixError
import app.weltanix.WeltaNixSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.kotlin.addTo
import menu2.MenuError
import menu2.MenuItemsSource
import planner.errors.ActionItem
import planner.errors.PlannerError
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class GuestMenuViewModel(
    private val eventId: Int,
    private val getMenuListUC: MenuItemsSource,
    private val deleteMenuUC: WeltaNixSource
) : ViewModel(),
    GuestMenuContract, Disposer by
RxViewModelDelegate(){

    var isFirstLoad: Boolean = true

    /**
     * Created on first access. Loading is posted from any thread, while final states are set on
     * observeScheduler.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    /**
     * Starts false and is written only through setLoading; isEnabled returns it.
     */
    var deleteSucceeded = false


    /**
     * The position goes with eventId to checkMenuAccess. A Failure shows an error and leaves the
     * flag unchanged.
     */
    override fun setBadgeCount(position: Int) {
        viewState.postValue(ViewState.Loading)
        deleteMenuUC.checkMenuAccess(eventId,position)
            .onErrorResumeNext(DeleteErrorMapper::invoke)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { deleteResult ->
            when(deleteResult){
                is Failure -> viewState.setValue(ViewState.Error(deleteResult.error.mapToViewModelError()))
                is Success -> {
                    // The success flag is set before the list reloads, so isEnabled reports true
                    // from then on.
                    setLoading(true)
                    refresh()
                }
            }
        }.addTo(disposables)
    }

    /**
     * Whatever is passed becomes deleteSucceeded, so it drives isEnabled rather than the view
     * state.
     */
    override fun setLoading(isLoading: Boolean) {
        this.deleteSucceeded = isLoading
    }

    override val isEnabled: Boolean get() = deleteSucceeded



    /**
     * Reloads the list only; a failed checkMenuAccess is not repeated.
     */
    override fun retry() = refresh()

    override fun refresh() {
        viewState.postValue(ViewState.Loading)
        getMenuListUC.getMenuItems(eventId,GuestMenu::class)
            .onErrorResumeNext(MenuListErrorMapper::invoke)
            .subscribeOn(subscribeScheduler)
            .map {
                // Mapping to ViewState runs before observeOn, so only the LiveData assignment
                // happens on observeScheduler.
                when(it) {
                    is Failure -> ViewState.Error(it.error.mapToViewModelError())
                    is Success -> ViewState.Content(it.value.mapMenus())
                }
            }
            .observeOn(observeScheduler)
            .subscribe{ viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Wraps any throwable as ErrorResponse.Unexpected inside a Failure, typed to match the list
     * result of getMenuItems.
     */
    private object MenuListErrorMapper:
        Function1<Throwable, SingleSource<out Result<List<GuestMenu>, ErrorResponse>>> {

        override fun invoke(throwable: Throwable): SingleSource<out Result<List<GuestMenu>, ErrorResponse>> =
            Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }


    private object DeleteErrorMapper:
        Function1<Throwable, SingleSource<out Result<Boolean, ErrorResponse>>> {
        override fun invoke(throwable: Throwable): SingleSource<out Result<Boolean, ErrorResponse>> {
            return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
        }
    }

    /**
     * Keeps each id and uses an empty title when the name is null; the order is preserved.
     */
    private fun List<GuestMenu>.mapMenus(): List<ActionItem.StandardItem> = map { guestMenu ->
                        ActionItem.StandardItem(
                            id = guestMenu.id,
                            title = guestMenu.name.orEmpty()
                        )
                    }

    /**
     * For example, MenuError.NotFound becomes PlannerError.ServerError, while an Unexpected error
     * from the mappers falls to else and is returned unchanged.
     */
    private fun ErrorResponse.mapToViewModelError(): ErrorResponse = when(this) {
        is MenuError.NotFound -> PlannerError.ServerError
        is WeltaNixError.WeltaNixThrowableError -> PlannerError.NoConnection
        else -> this
    }
}
