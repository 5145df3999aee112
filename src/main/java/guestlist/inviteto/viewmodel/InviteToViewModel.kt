/*
 * Loads the menus of an event for a selection screen and publishes loading, content or error
 * states as one-shot events through LiveData. onItemSelected stores the event and selected ids,
 * fetches menus from the injected source on subscribeScheduler, marks the menu matching the stored
 * selection, and posts the result on observeScheduler. retry repeats the last request with the
 * stored ids. Subscriptions go into the delegate's disposables, which are cleared with the view
 * model.
 */
package guestlist.inviteto.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.toast.Event
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import menu2.MenuError
import menu2.MenuItemsSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto.FormMenu
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import formitems.InputFormHeader
import selectionerror.SelectionError
import selectionui.ItemSelectionContract

class InviteToViewModel : ViewModel(), ItemSelectionContract, KoinComponent, Disposer by RxViewModelDelegate() {

    private val menuRepository by inject<MenuItemsSource>()

    private val viewState: MutableLiveData<Event<ViewState>?> by lazy {
        MutableLiveData<Event<ViewState>?>()
    }

    override fun viewState() = viewState

    override fun onCleared() {
        // Disposing pending requests here keeps a late result from posting state after the view
        // model is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Both ids are stored before the null check, so retry repeats exactly the last call, including
     * one with a null eventId.
     */
    private var eventId: Int? = null
    private var selectedItemId: Int? = null

    override fun retry() {
        onItemSelected(eventId, selectedItemId)
    }

    override fun onItemSelected(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId

        if (eventId != null) {
            // Loading is posted synchronously, before the request is subscribed.
            postLoading()

            // Errors from the source become a Failure before mapping, so subscribe only receives
            // Success or Failure values.
            menuRepository.getMenuItems(
                eventId = this.eventId!!,
                type = FormMenu::class
            )
                .onErrorResumeNext { exception ->
                    Single.just(Failure(ErrorResponse.Unexpected(exception)))
                }
                .subscribeOn(subscribeScheduler)
                .map { menuResult ->
                    when (menuResult) {
                        is Failure -> Failure(menuResult.error)
                        is Success -> Success(mapMenus(menuResult.value))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { state ->
                    when (state) {
                        is Success -> {
                            postContent(state.value)
                        }
                        is Failure -> postError(state.error.toViewModelError())
                    }
                }
                .addTo(compositeDisposable = disposables)
        } else {
            // No request is made, and a retry with the same stored ids posts this error again.
            postError(ErrorResponse.Unexpected(Throwable("eventId is null")))
        }
    }

    private fun postContent(menuItems: List<InputFormHeader>) {
        // Each post uses setValue, so it must run on the main thread; results reach it through
        // observeScheduler.
        viewState.value = Event(ViewState.Content(menuItems))
    }

    private fun postError(error: ErrorResponse) {
        viewState.value = Event(ViewState.Error(error))
    }

    private fun postLoading() {
        viewState.value = Event(ViewState.Loading)
    }

    private fun mapMenus(menus: List<FormMenu>): List<InputFormHeader> = menus.map { menu ->
        val id = menu.id
        val name = menu.name
        // A menu is selected only when its id equals a non-null selectedItemId: with
        // selectedItemId 3, only the menu with id 3 is marked, and with null, none is.
        InputFormHeader(
            selected = (id == selectedItemId)
            && selectedItemId != null,
            id = id,
            name = name
        )
    }

    // A missing menu is shown with the selection screen's own error
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is MenuError.NotFound -> SelectionError.NotFound()
        else -> this
    }
}
