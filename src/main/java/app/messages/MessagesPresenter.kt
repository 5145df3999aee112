/*
 * Loads a message group through the injected use case, turns a valid response into a flat list
 * held in memory, and drives the list view's states. clearMessages starts a load. Success goes
 * through handleMessageGroup to the header update and then to either showMessages or the empty
 * state. Failure goes through handleError to the retry and error state. The view reads rows back
 * through getCount and getMessage, search text is forwarded as events on the shared events object,
 * and onCleared releases the delegate's subscriptions.
 */
package app.messages

import base.NativeChatTracker

import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter

import app.rx.Disposer
import app.rx.RxViewModelDelegate

import app.providers.MessagesView
import app.providers.ProvidersListView

import app.base.BaseViewModel

import java.util.concurrent.CopyOnWriteArrayList

import mn.n_2
import mn.s_2

import pn.b_2

import org.koin.core.inject

import vendor.usecase.GetMessageGroupUseCase

import app.shared.SharedEvents

import app.navigation.deep.PlannerDeepNavigationController

import app.ui.toast.Event

import net.wellavik.launcher.models.Link
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

/**
 * Presenter for the messages list.
 */
class MessagesPresenter(private val view: ProvidersListView?,
                        analyticsUtils: AnalyticsUtils,
                        private val isNativeInbox: Boolean,
                        private val isNavigationV2Enabled: Boolean) : NativeChatTracker(analyticsUtils),
    MessagesView,
    Disposer,
    BaseViewModel {

    private val delegate = RxViewModelDelegate()

    private val router: Lazy<GetMessageGroupUseCase> = inject()
    val viewModel: Lazy<SharedEvents> = inject()
    val tabState: Lazy<PlannerDeepNavigationController> = inject()
    private val networkManager : Lazy<NetworkManager> = inject()

    /**
     * Stays null until showMessages runs and is reset to null by showEmpty; getCount reports 0
     * while it is null.
     */
    private var messages: CopyOnWriteArrayList<MessageGroup.Message>? = null

    /**
     * Display a no results view.
     */
    fun showEmptyState() {
        view?.showContent()
        view?.showNoResults()
        view?.hideContent()
    }

    /**
     * Show the error screen with the correct error type.
     */
    private fun showErrorState(isConnectionError: Boolean, errorMessage: String) {
        view?.showRetryButton()
        view?.setLoadingState(isConnectionError, errorMessage)
        view?.hideContent()
    }

    fun showMessages(
        title: String?,
        button: Link?,
        list: List<MessageGroup.Message>?
    ) {
        // Each call creates a new list, so rows never pile up across reloads. The layout is a
        // header row with title and link, then the items, then a footer row with the same link;
        // for example, three items give five rows.
        messages = CopyOnWriteArrayList()

        messages?.add(MessageGroup.Message(sectionTitle = title, linkText = button?.title, linkUrl = button?.url))

        // A null or empty list still produces the two framing rows.
        list?.let {
            if (it.isNotEmpty())
                messages?.addAll(it)
        }

        messages?.add(MessageGroup.Message(linkText = button?.title, linkUrl = button?.url))

        view?.showContent()
        view?.showRetryButton()
        view?.refresh()
        view?.hideContent()
    }

    override fun setSearchText(searchText: String?) {

        // Null search text sends no event.
        searchText?.let {
            if (isNativeInbox) {
                viewModel.value.inboxSearchEvent().value = Event(it)
            } else {
                // Outside the native inbox, V2 pairs the text with the current tab index, while V1
                // always pairs it with index 1.
                if (isNavigationV2Enabled) {
                    // Navigation V2
                    viewModel.value.searchEvent().value = Event(Pair(it, tabState.value.getCurrentTabIndex()))
                } else {
                    // Navigation V1
                    viewModel.value.searchEvent().value = Event(Pair(it,1))
                }
            }
        }

    }

    /**
     * Reload messages.
     */
    override fun clearMessages() {
        view?.showRetry()
        // The request asks the use case for a MessageGroup; a Success result goes to
        // handleMessageGroup and a Failure result goes to handleError.
        val request = getRouterUseCase()
                .execute(MessageGroup::class)
                .s(subscribeScheduler())
                .l(observeScheduler())
                .p { result ->
                    when (result) {
                        is Success -> handleMessageGroup(result.value)
                        is Failure -> handleError(result.error)
                    }
                }
        io.a_2.a(request, compositeDisposable())
    }

    override fun showEmpty() {
        // Clearing the list first makes getCount return 0 until a reload fills it again.
        messages = null
       clearMessages()
    }

    override fun onRetry() {
        clearMessages()
    }

    override fun subscribeScheduler(): s_2 = delegate.subscribeScheduler()

    override fun getMessage(position: Int): MessageGroup.Message? {
        // Negative positions, positions past the end and a null list all return null; with 5 rows,
        // position 4 is the last valid one.
        if (position < 0) return null
        messages?.let {
            if (position<=it.size-1) {
                return it[position] }
            else {
                return null
            }
        } ?: return null
    }

    override fun getCount(): Int = messages?.size ?: 0

    override fun observeScheduler(): s_2 = delegate.observeScheduler()

    override fun compositeDisposable(): b_2 = delegate.compositeDisposable()

    override fun disposeAll() = delegate.disposeAll()

    override fun <T> observe(observable: n_2<T>, observeScheduler: s_2, subscribeScheduler: s_2?, action: (T) -> Unit) {
        delegate.observe(observable, observeScheduler, subscribeScheduler, action)
    }

    /**
     * Handle an error from the router.
     */
    fun handleError(error: Throwable?) {
        error?.printStackTrace()
        // This check sets the error type that is shown, and its negation is passed to the
        // formatter. A null error message becomes an empty string.
        val isNetworkException = networkManager.value.isConnectionException(error)
        showErrorState(isNetworkException, DonutWorryTrackingFormatter().formatNativeErrorMessage(!isNetworkException, "MessagesPresenter", error?.message ?: ""))
    }

    /**
     * Handle a success from the router.
     */
    fun handleMessageGroup(response: MessageGroup) {
        view?.hideLoading()

        // An invalid response becomes null, so the elvis branch shows a non-connection error. A
        // valid response with hasMessages null updates the header but leaves the list and error
        // state unchanged.
        val messages = if (response.isValidResponse()) response else null
        messages?.let {
            // Update the pending messages header
            updatePendingMessages(it)

            // Manage the list.
            when {
                it.hasMessages == true -> this.showMessages(it.sectionTitle, it.button, it.items)
                (it.hasMessages == false) -> this.showEmptyState()
            }
        } ?: showErrorState(isConnectionError = false, errorMessage = "Error: IsValidResponse: ${response.isValidResponse()}")
    }


    /**
     * Parse the response and update the headers.
     */
    fun updatePendingMessages(item: MessageGroup) {

        // A null pending flag is treated as false.
        view?.updateHeader(item.hasPendingMessages ?: false, item.pendingMessages?.title, item.pendingMessages?.link)
    }

    override fun onCleared() {
        // Releases the delegate's subscriptions, including the load requests started by
        // clearMessages.
        this.disposeAll()
    }

    fun getRouterUseCase() = router.value
}
