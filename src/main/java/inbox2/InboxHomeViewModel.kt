/*
 * Drives the inbox screen: it pages conversation search results into one ViewState LiveData, keeps
 * a client-side selection of conversations, and runs bulk state changes on that selection. A load
 * goes through updateFilter, which picks a category or folder id, calls the search use case,
 * stores the response and posts InboxLoaded. The first successful load also starts a real-time
 * message stream that posts MessageLoaded. The bulk actions (showEmpty, hideLoading, refresh,
 * showFolders, showRetry) each turn the selection into state-change inputs, post Waiting and run
 * one use case. On success they post the affected ids and call setLoading(false), which clears the
 * selection. Three BehaviorSubjects carry a counter, the last folder change and a selection flag
 * to observers, and every Rx subscription joins the delegated disposables that onCleared disposes.
 */
package inbox2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.pagination.PaginationManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import conversation.messages.MessageRepository
import conversations3.ConversationStateGateway
import inbox.InboxSearchUseCase
import inbox.UseCaseError
import inbox.state.InboxError
import inbox.state.InboxState
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxStateResponse
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Date

/**
 * Each use case reports results as Success or Failure values, and every chain below turns thrown
 * errors into Failure, so the subscribers only switch on those two cases.
 */
class InboxHomeViewModel(
    private val getInboxUseCase: InboxSearchUseCase,
    private val changeReadStateUC: ConversationStateGateway,
    private val changeArchiveStateUC: conversations2.ConversationStateUseCase,
    private val deleteConversationsUC: app.conversations.result.ConversationStateUseCase,
    private val conversationInRealTime: MessageRepository,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), InboxView, PaginationManager, Disposer by RxViewModelDelegate() {

    /**
     * Plain flag written only by setSelected and read back through isSelected; no loading logic
     * reads it.
     */
    private var refreshing = false
    private var pageDisposable: Disposable? = null
    override val initPage: Int = 1
    /**
     * Page number sent with the next search, starting at initPage (1).
     */
    override var nextPage: Int = initPage
    /**
     * Set after the first successful search, so the real-time stream is subscribed at most once
     * per view model.
     */
    private var realTimeSubscribed = false
    /**
     * While this is false, updateFilter issues no search at all.
     */
    override var hasMoreItems = true

    /**
     * Current selection read by every bulk action; its size is also stored in the mapped
     * InboxError values. Membership checks use the conversations' equals.
     */
    private val selectedConversations = mutableListOf<InboxResponse.Conversation>()
    private val viewStateLiveData by lazy {
        MutableLiveData<ViewState>()
    }
    /**
     * Starts at 0. A loaded page replaces it with the response's conversationsCount, and
     * showLoading and onResume shift it by one.
     */
    private val pageCounter by lazy {
        BehaviorSubject.create<Int?>().apply { onNext(0) }
    }
    /**
     * Has no initial value, so conversationsState.value and its folder id stay null until the
     * first showError emission.
     */
    private val folderSubject by lazy {
        BehaviorSubject.create<FolderChangeEvent?>()
    }
    private val selectAllSubject by lazy {
        BehaviorSubject.createDefault(false)
    }
    private var inboxResponse: InboxResponse? = null
    private var selectedCategory: InboxResponse.Category? = null
    /**
     * Tracking url of the last successful search; getTitle returns it.
     */
    private var trackingUrl: String? = null

    override val state: MutableLiveData<ViewState>
        get() = viewStateLiveData

    override val conversationsState: BehaviorSubject<FolderChangeEvent?>
        get() = folderSubject

    /**
     * Streams incoming messages into MessageLoaded states; updateFilter starts it after a search
     * succeeds.
     */
    private fun subscribeToRealTime() {
        conversationInRealTime
                .observeMessages(ConversationResponse.Message::class)
                .subscribeOn(subscribeScheduler)
                .map {
                    // The timestamp is the local arrival time, not a server time, in seconds as the rows read it.
                    when (it) {
                        is Failure -> ViewState.Error(mapToViewModelError(it.error))

                        is Success -> ViewState.Content(
                            InboxState.MessageLoaded(
                                ConversationResponse.Message(
                                    body = it.value.body,
                                    bodyHtml = it.value.bodyHtml,
                                    date = Date().time / 1000,
                                    owner = 1,
                                    conversationId = it.value.conversationId,
                                    name = it.value.name,
                                    avatar = it.value.avatar,
                                    url = it.value.url
                                )
                            )
                        )
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    // Error states built by the map above are dropped here, so a failing stream
                    // never replaces the list's current state.
                    if (it is ViewState.Content<*>) {
                        viewStateLiveData.value = it
                    }
                }.addTo(this.disposables)
    }

    /**
     * Turns each use case's error type into an InboxError carrying the number of selected
     * conversations at mapping time; for example, a ReadError with three conversations selected
     * becomes NetworkError(3, error). The Failure branches never clear the selection, so that
     * count is the size of the batch that failed. ErrorResponse.Unexpected, which the bulk chains
     * create for thrown errors, falls to else and is returned as is.
     */
    private fun mapToViewModelError(it: ErrorResponse): ErrorResponse = when (it) {
        is UseCaseError.WrappedError -> UseCaseError.WrappedError(it.cause)

        is conversations3.ConversationError.ReadError -> InboxError.NetworkError(
            selectedConversations.size,
            it
        )

        is conversations3.ConversationError.WriteError -> InboxError.UnknownError(
            selectedConversations.size,
            it
        )

        is conversations2.UseCaseError.ThrowableError -> InboxError.RetryableError(
            selectedConversations.size,
            it
        )

        is app.conversations.result.ConversationError.ThrowableError -> InboxError.FatalError(
            selectedConversations.size,
            it
        )

        else -> it
    }

    /**
     * postValue may be called from any thread; if several posts land before the main thread runs,
     * observers see only the last one.
     */
    private fun postError(error: ErrorResponse) {
        viewStateLiveData.postValue(ViewState.Error(error))
    }

    private fun postLoading() {
        viewStateLiveData.postValue(ViewState.Loading)
    }

    private fun postWaiting() {
        viewStateLiveData.postValue(ViewState.Waiting())
    }

    private fun postContent(state: InboxState) {
        viewStateLiveData.postValue(ViewState.Content(state))
    }

    /**
     * Returns the last loaded response's hasFriends flag, or false before any load succeeded.
     */
    override fun hasUnread(): Boolean {
        return inboxResponse?.hasFriends ?: false
    }

    /**
     * Archives the selection; does nothing when the selection is empty.
     */
    override fun showEmpty() {
        selectedConversations.takeIf { it.isNotEmpty() }?.let { conversations ->
            val inputs = conversations.map {
                ChangeConversationStateInput(
                    it.id,
                    it.folderId
                )
            }
            // Posted before the request starts; it is followed by either an Error or a
            // ConversationIdsLoaded state.
            postWaiting()
            changeArchiveStateUC
                    .archiveConversations(inputs)
                    .onErrorResumeNext {
                        // Turns a thrown error into a Failure value so the subscriber only handles
                        // Success and Failure.
                        Single.just(Failure(ErrorResponse.Unexpected(it)))
                    }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe {
                        // On Failure the selection is left unchanged, so the same conversations
                        // can be sent again.
                        when (val state = it) {
                            is Failure -> postError(mapToViewModelError(state.error))
                            is Success -> {
                                postContent(
                                    InboxState.ConversationIdsLoaded(
                                        inputs.map { result -> result.id }
                                    )
                                )
                                // setLoading(false) clears the selection and pushes false to
                                // flagState right after the ids are posted.
                                setLoading(false)
                            }
                        }
                    }.addTo(disposables)
        }
    }

    /**
     * Categories of the last loaded response, or an empty list before any load.
     */
    override val folders get() = inboxResponse?.categories ?: emptyList()

    /**
     * Maps a type code to the selected category, then announces the folder change. Types 1, 8, 9
     * and 10 clear the category; any other type, say 5, becomes Category(id = 5, title = ""),
     * which updateFilter then sends as the folder id.
     */
    override fun showError(
        type: Int,
        inboxString: String
    ) {
        setSelectedCategory(if (type != 1) {
            if (type != 8 && type != 9 && type != 10) {
                InboxResponse.Category(id = type, title = "")
            } else {
                null
            }
        } else {
            null
        })
        // Every call emits an event with the same Folder(1, inboxString) and the raw type as
        // categoryId, whichever category was chosen above.
        conversationsState.onNext(
            FolderChangeEvent(
                InboxResponse.Folder(
                    1, inboxString
                ),
                categoryId = type
            )
        )
    }

    /**
     * Toggles one conversation: if already selected it is removed and its isSelected set false,
     * otherwise it is added and marked true.
     */
    override fun openConversation(conversation: InboxResponse.Conversation) {
        val hasSelected = selectedConversations.contains(conversation)
        conversation.isSelected = !hasSelected
        if (hasSelected) {
            selectedConversations.remove(conversation)
        } else {
            selectedConversations.add(conversation)
        }
    }

    /**
     * Unarchives the selection with the same steps as showEmpty, posting ConversationIdsUnarchived
     * on success.
     */
    override fun hideLoading() {
        selectedConversations.takeIf { it.isNotEmpty() }?.let { conversations ->
            val inputs = conversations.map {
                ChangeConversationStateInput(
                    it.id,
                    it.folderId
                )
            }
            postWaiting()
            changeArchiveStateUC
                    .unarchiveConversations(inputs)
                    .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe {
                        when (val state = it) {
                            is Failure -> postError(mapToViewModelError(state.error))
                            is Success -> {
                                postContent(
                                    InboxState.ConversationIdsUnarchived(
                                        inputs.map { result -> result.id }
                                    )
                                )
                                setLoading(false)
                            }
                        }
                    }.addTo(disposables)
        }
    }

    /**
     * Adds one to the counter: a loaded count of 12 becomes 13, and a following onResume brings it
     * back to 12. let skips the step if the subject holds no value.
     */
    override fun showLoading() {
        pageCounter.value?.let {
            pageCounter.onNext(it + 1)
        }
    }

    /**
     * Sends the selection to changeStates and, on success, posts the ids together with the
     * response's pendingMessages count.
     */
    override fun refresh() {
        selectedConversations.takeIf { it.isNotEmpty() }?.let { conversations ->
            val inputs = conversations.map {
                ChangeConversationStateInput(
                    it.id,
                    it.folderId
                )
            }
            postWaiting()
            changeReadStateUC
                    .changeStates(inputs, InboxStateResponse::class)
                    .onErrorResumeNext {
                        Single.just(Failure(ErrorResponse.Unexpected(it)))
                    }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe {
                        when (val state = it) {
                            is Failure -> postError(mapToViewModelError(state.error))
                            is Success -> {
                                postContent(
                                    InboxState.ConversationIdsWithCount(
                                        inputs.map { result -> result.id },
                                        state.value.pendingMessages
                                    )
                                )
                                setLoading(false)
                            }
                        }
                    }.addTo(disposables)
        }
    }

    override fun setSelectedCategory(type: InboxResponse.Category?) {
        selectedCategory = type
    }

    /**
     * Sets the category only when none is selected; an existing choice is kept.
     */
    override fun showCategory(type: InboxResponse.Category) {
        if (category == null) {
            setSelectedCategory(type)
        }
    }

    /**
     * Runs updateConversations on the delete use case for the selection and posts the ids as
     * ConversationIdsRemoved on success.
     */
    override fun showFolders() {
        selectedConversations.takeIf { it.isNotEmpty() }?.let { conversations ->
            val inputs = conversations.map {
                ChangeConversationStateInput(
                    it.id,
                    it.folderId
                )
            }
            postWaiting()
            deleteConversationsUC
                    .updateConversations(inputs)
                    .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe {
                        when (val state = it) {
                            is Failure -> {
                                postError(mapToViewModelError(state.error))
                            }

                            is Success -> {
                                postContent(
                                    InboxState.ConversationIdsRemoved(
                                        idList = inputs.map { result -> result.id }
                                    )
                                )
                                setLoading(false)
                            }
                        }
                    }.addTo(disposables)
        }
    }

    /**
     * Equals the selection size, so it drops to 0 after any successful bulk action.
     */
    override val unreadCount: Int get() = selectedConversations.size

    override val isSelected: Boolean get() = refreshing

    /**
     * Resets each conversation's isSelected flag before emptying the list; clearing the list alone
     * would leave the objects marked.
     */
    override fun clearSelection() {
        selectedConversations.forEach {
            it.isSelected = false
        }
        selectedConversations.clear()
    }

    /**
     * Loads the next page for the current category or folder, with optional search text. With
     * reset, pagination is reset first. Loading is posted only for the first page, so later pages
     * keep the current list shown while they load.
     */
    override fun updateFilter(
        reset: Boolean,
        inboxString: String?
    ) {
        if (reset) {
            resetPagination()
        }
        if (hasMoreItems) {
            if (isFirstPage) {
                postLoading()
            }
            // pageDisposable always refers to the latest page request. The earlier handle is
            // passed to dispose() and disposables.delete() before being replaced at the end.
            pageDisposable?.dispose()
            pageDisposable?.let { this.disposables.delete(it) }
            // No category or category 0 falls back to the selected folder
            val categoryId: Int? = category.let {
                when {
                    // For example, category 5 sends 5; category 0 or none sends the folder id of
                    // the last FolderChangeEvent, and with no event yet folderId is null.
                    it?.id != null && it.id != 0 -> it.id
                    else -> conversationsState.value?.folder?.id
                }
            }
            val callback: Disposable = getInboxUseCase
                    .search(
                        page = this.nextPage,
                        search = inboxString,
                        folderId = categoryId,
                        InboxResponse::class
                    )
                    .onErrorResumeNext {
                        // A thrown error becomes a wrapped Failure, which mapToViewModelError
                        // rewraps with the same cause.
                        Single.just(Failure(UseCaseError.WrappedError(it)))
                    }
                    .subscribeOn(subscribeScheduler)
                    .doOnSuccess {
                        // Runs before map and observeOn, so inboxResponse and trackingUrl are
                        // already set when observers receive InboxLoaded and read folders or
                        // getTitle.
                        if (it is Success) {
                            // Written on every successful page, so a page without tracking info
                            // clears the earlier url.
                            trackingUrl = it.value.trackingInfo?.url
                            it.value.trackingInfo?.let { data ->
                                analyticsUtils.trackInWebView(data.getJavascript())
                            }
                            this.inboxResponse = it.value
                            // A failing first search leaves the stream unsubscribed until a later
                            // search succeeds.
                            if (!realTimeSubscribed) {
                                subscribeToRealTime()
                                realTimeSubscribed = true
                            }
                        }
                    }
                    .map {
                        when (it) {
                            is Failure -> ViewState.Error(mapToViewModelError(it.error))
                            is Success -> ViewState.Content(InboxState.InboxLoaded(it.value))
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe {
                        // Every result, Error included, replaces the current state.
                        viewStateLiveData.value = it
                        if (it is ViewState.Content<*>) {
                            (it.value as? InboxState.InboxLoaded)?.inbox?.let {
                                // Overwrites any shifts made by showLoading or onResume.
                                pageCounter.onNext(it.conversationsCount)
                                // Reached only for a loaded page; a failed request never calls
                                // increaseNextPage.
                                increaseNextPage(it.conversations)
                            }
                        }
                    }.addTo(this.disposables)
            // Stored after subscribing, so the next updateFilter can cancel this request if it is
            // still running.
            pageDisposable = callback
        }
    }

    /**
     * Like refresh but through changeStatesRead, posting ConversationIdsWithCountUpdated with the
     * returned pendingMessages.
     */
    override fun showRetry() {
        selectedConversations.takeIf { it.isNotEmpty() }?.let { conversations ->
            val inputs = conversations.map {
                ChangeConversationStateInput(
                    it.id,
                    it.folderId
                )
            }
            postWaiting()
            changeReadStateUC
                    .changeStatesRead(inputs, InboxStateResponse::class)
                    .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe {
                        when (val state = it) {
                            is Failure -> postError(mapToViewModelError(state.error))
                            is Success -> {
                                postContent(
                                    InboxState.ConversationIdsWithCountUpdated(
                                        inputs.map { result -> result.id },
                                        state.value.pendingMessages
                                    )
                                )
                                setLoading(false)
                            }
                        }
                    }.addTo(this.disposables)
        }
    }

    /**
     * Loads with updateFilter's default arguments; onRetryClicked repeats the same call.
     */
    override fun loadInbox() {
        updateFilter()
    }

    override fun onRetryClicked() = loadInbox()

    /**
     * all is true for an empty list, so with nothing selected this returns true.
     */
    override val areAllSelectedUnread: Boolean get() = selectedConversations.all { it.unreadMessagesCount > 0 }

    /**
     * Reloads only when the tab's id differs from the selected category's, so choosing the same
     * tab again does nothing. The local copy lets the null check smart-cast the property.
     */
    override fun selectCategory(tab: InboxResponse.Category) {
        val category = category
        if (category == null || category.id != tab.id) {
            setSelectedCategory(tab)
            updateFilter()
        }
    }

    override fun setSelected(selected: Boolean) {
        refreshing = selected
    }

    override fun getTitle(): String? = trackingUrl

    override val folderList: List<InboxResponse.Folder> get() = inboxResponse?.folders ?: ArrayList()

    /**
     * Passes the text as the search term and keeps updateFilter's other defaults.
     */
    override fun search(text: String) {
        updateFilter(inboxString = text)
    }

    /**
     * Adds and marks every conversation not yet selected; already selected ones are skipped, so
     * repeated calls add no duplicates.
     */
    override fun showConversations(conversationList: List<InboxResponse.Conversation>) {
        conversationList.forEach { conversation ->
            conversation.takeIf { selectedConversations.contains(it).not() }?.let {
                conversation.isSelected = true
                selectedConversations.add(it)
            }
        }
    }

    /** The search dialog follows the same states as the inbox list. */
    override fun viewState(): LiveData<ViewState> = state

    /**
     * Disposing the delegated disposables also stops the real-time stream and any page request
     * still running.
     */
    public override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override val category: InboxResponse.Category? get() = selectedCategory

    override val countState: BehaviorSubject<Int?> get() = pageCounter

    /**
     * false clears the selection, while true keeps it.
     */
    override fun setLoading(loading: Boolean) {
        if (!loading) {
            clearSelection()
        }
        // Folder 8 never receives the selection flag
        if (conversationsState.value?.folder?.id != 8) {
            selectAllSubject.onNext(loading)
        }
    }

    /**
     * Subtracts one from the counter, undoing one showLoading.
     */
    override fun onResume() {
        pageCounter.value?.let {
            pageCounter.onNext(it - 1)
        }
    }

    /**
     * Clears the category, so the next load falls back to the folder id.
     */
    override fun onPause() {
        setSelectedCategory(null)
    }

    override val flagState: BehaviorSubject<Boolean> get() = selectAllSubject

    /**
     * True when at least one selected conversation still has isSelected set; false for an empty
     * selection.
     */
    override fun hasMore(): Boolean = selectedConversations.takeIf { it.isNotEmpty() }
        ?.any { it.isSelected }
        ?: false
}
