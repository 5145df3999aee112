/*
 * Drives a single conversation screen: it loads the conversation, keeps it in memory, and reports
 * every outcome to the UI as a ViewState in one LiveData. Each action calls one use case as an Rx
 * stream on the subscribe scheduler. onErrorReturn turns thrown errors into Failure values, so
 * subscribers only handle Result values. On the observe scheduler each result becomes an Error
 * state or a posted Content action. init must succeed before several actions do anything, because
 * they read the loaded conversation; its first success also starts the real-time message stream,
 * which reloads pending messages. Attachments are tracked in processes and pendingUploads by file,
 * and the ids of uploaded ones go into the next sent message.
 */
package conversation.viewmodel

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import conversations2.UseCaseError as ConversationStateError
import conversations2.ConversationStateUseCase
import app.attachments.UseCaseError as AttachmentError
import app.attachments.AttachmentUploader
import bookingstate.ChangeBookingStateError
import booking.ChangeBookingStateUseCase
import app.chat.messages.AttachmentProcess
import app.chat.messages.ChatFailure
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import conversations.ConversationError
import conversations.ConversationFetcher
import app.conversations.result.ConversationError as DeleteConversationsError
import app.conversations.result.ConversationStateUseCase as DeleteConversationsUseCase
import io.reactivex.rxjava3.kotlin.addTo
import java.io.File
import conversation.messages.MessageRepository
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationAction
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxStateResponse
import io.reactivex.rxjava3.disposables.Disposable
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import conversations3.ConversationError as ConversationMessageError
import conversations3.ConversationStateGateway
import sendmessage.SendMessageError
import sendmessage.SendMessageUseCase

/**
 * subscribeScheduler, observeScheduler and disposables used below are not declared in this class;
 * they resolve through the implemented interfaces or the Disposer delegate.
 */
class ConversationViewModel(
    private val conversationId: Int,
    private val getConversationUC: ConversationFetcher,
    private val conversationInRealTime: MessageRepository,
    private val changeBookingStateUC: ChangeBookingStateUseCase,
    private val uploadAttachmentUC: AttachmentUploader,
    private val changeArchiveStateUC: ConversationStateUseCase,
    private val changeReadStateUC: ConversationStateGateway,
    private val deleteConversationsUC: DeleteConversationsUseCase,
    private val sendMessageUC: SendMessageUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), InboxConversationView, Disposer by RxViewModelDelegate() {
    /**
     * The single channel for all screen output: each new state replaces the previous one, and
     * every write below happens after observeOn(observeScheduler).
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    /**
     * Null until init has loaded a conversation; the vendor status shown here is updated in place
     * by markAsBooked and markAsNotAGoodFit.
     */
    override fun getVendor(): ConversationResponse.Vendor? = conversation?.vendor

    /**
     * Assigned only in init's success path; actions that read it do nothing while it is null.
     */
    private var conversation: ConversationResponse? = null
    /**
     * Keeps repeated init calls from opening a second real-time subscription; the stream's error
     * handler resets it so a later init can resubscribe.
     */
    private var realTimeObserving = false
    /**
     * Attachment processes are kept in the order they were added. Entries are removed through
     * removeAttachment and cleared after a successful send.
     */
    private val processes = ArrayList<AttachmentProcess>()
    /**
     * At most one live upload subscription per file: re-adding a file disposes the older one, and
     * removing the file disposes its entry.
     */
    private val pendingUploads = LinkedHashMap<File, Disposable>()

    /**
     * Waiting is used while a user action runs; Loading is used only by init for a full load.
     */
    private fun showLoadingState() {
        viewState.value = ViewState.Waiting()
    }

    private fun setLoadingState() {
        viewState.value = ViewState.Loading
    }

    private fun setErrorState(error: ErrorResponse) {
        viewState.value = ViewState.Error(error)
    }

    /**
     * Each helper converts a thrown error into a Failure whose declared type matches its stream's
     * element type, which is why otherwise identical helpers exist for different streams.
     */
    private fun Throwable.toUnexpectedFailure(): Result<Any, ErrorResponse> = Failure(ErrorResponse.Unexpected(this))
    private fun Throwable.toDeleteFailure(): Result<Unit, ErrorResponse> = Failure(ErrorResponse.Unexpected(this))
    private fun Throwable.toConversationFailure(): Result<ConversationResponse, ConversationError> = Failure(ConversationError.ConversationCauseError(this))
    private fun Throwable.toMarkReadFailure(): Result<Any, ErrorResponse> = Failure(ErrorResponse.Unexpected(this))
    private fun Throwable.toDiscardFailure(): Result<Unit, ErrorResponse> = Failure(ErrorResponse.Unexpected(this))
    private fun Throwable.toPendingFailure(): Result<InboxStateResponse, ErrorResponse> = Failure(ErrorResponse.Unexpected(this))
    private fun Throwable.toSendMessageFailure(): Result<ConversationResponse.Message, SendMessageError> = Failure(SendMessageError.ThrowableError(this))

    // Wraps the use cases' own errors into this screen's failure types; anything else passes through
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when(this) {
        is ConversationError.ConversationCauseError -> ChatFailure.DeleteFailure(this)
        is ChangeBookingStateError.CauseError -> ChatFailure.SyncFailure(this)
        is AttachmentError.CauseError -> ChatFailure.SendFailure(this)
        is ConversationStateError.ThrowableError -> ChatFailure.UploadFailure(this)
        is ConversationMessageError.WriteError -> ChatFailure.EditFailure(this)
        is DeleteConversationsError.ThrowableError -> ChatFailure.DeleteFailure(this)
        is SendMessageError.ThrowableError -> ChatFailure.LoadFailure(this)
        else -> this
    }

    /**
     * Shows Waiting, asks the booking use case to mark the vendor as hired, and on success posts
     * the new status; without a loaded vendor no request is made.
     */
    override fun markAsBooked() {
        showLoadingState()
        conversation?.vendor?.let { vendor ->
            changeBookingStateUC.markAsHired(vendor.id)
                .onErrorReturn { it.toMarkReadFailure() }
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { response ->
                    when(response) {
                        is Failure -> setErrorState(response.error.toViewModelError())
                        is Success -> {
                            // Updating the cached vendor lets getVendor report HIRED without
                            // reloading the conversation.
                            conversation?.vendor?.status = ConversationResponse.VendorStatusOption.HIRED
                            postContent(ConversationAction.VendorStatusChanged(vendorStatus = ConversationResponse.VendorStatusOption.HIRED))
                        }
                    }
                }
                .addTo(disposables)
        }
    }

    /**
     * Returns the live list itself, so callers see later additions, removals and the clear after a
     * send.
     */
    override fun getAttachments() = processes

    /**
     * Requires a url matching WEB_URL plus at least one complete title and button pair; for
     * example an empty defaultButtonText with a filled bookedTitle and bookedButtonText still
     * returns true.
     */
    override fun shouldShowRecommendations(recommendation: ConversationResponse.PelraNix?): Boolean {
        recommendation ?: return false
        // The !! follows the null check on the same value in this expression.
        val urlIsValid = !recommendation.url.isNullOrEmpty() && Patterns.WEB_URL.matcher(recommendation.url!!).matches()
        val hasBooked = !recommendation.bookedTitle.isNullOrEmpty() && !recommendation.bookedButtonText.isNullOrEmpty()
        val hasDefault = !recommendation.defaultTitle.isNullOrEmpty() && !recommendation.defaultButtonText.isNullOrEmpty()
        return urlIsValid && (hasBooked || hasDefault)
    }

    /**
     * Even when no process matches, the pending upload for the file is disposed and the removal is
     * still posted.
     */
    override fun removeAttachment(process: AttachmentProcess) {
        // Processes are matched by hash code, not by identity
        val index = processes.indexOfFirst { it.hashCode() == process.hashCode() }
        if (index >= 0) processes.removeAt(index)
        val file = process.file
        // Disposing stops the in-flight upload subscription, so no further progress for this file
        // reaches the process or the view.
        pendingUploads.remove(file)?.dispose()
        postContent(ConversationAction.AttachmentRemoved(file))
    }

    override fun sendMessage(
        checkUploads: Boolean,
        body: String,
        senderName: String?
    ) {
        // With checkUploads set and any attachment unfinished, only an error state is set and
        // nothing is sent; with it unset the message is sent at once.
        if (checkUploads && !areAllUploadsFinished()) setErrorState(ChatFailure.FetchFailure()) else {
            // Only processes with an upload id are attached: ids "7", null and "" give ["7"].
            val attachmentIds = processes.filter { !it.upload.id.isNullOrEmpty() }.map { "${it.upload.id}" }.toList()
            // The attachment list is cleared only on Success, so after a failed send the
            // attachments stay for another try.
            sendMessageUC.sendMessage(
                parameters = SendMessageInput(conversationId, body, attachmentIds, senderName),
                returnType = ConversationResponse.Message::class
            )
            .onErrorReturn { it.toSendMessageFailure() }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnSuccess { (it as? Success)?.let { processes.clear() } }
            .map {
                when(it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> {
                        // The returned message is changed in place: it carries whoIAm as sender
                        // only when the conversation has distinct users, otherwise null.
                        it.value.apply {
                            val whoIAm = conversation?.whoIAm
                            this.senderName = if (conversation?.hasDistinctUsers == true) whoIAm else null
                        }
                        ViewState.Content(ConversationAction.MessageSent(message = it.value))
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }.addTo(disposables)
        }
    }

    /**
     * Reuses the process already holding this file, resetting its Upload state, or appends a new
     * process; either way a fresh upload starts.
     */
    override fun addAttachment(file: File) {
        val process = processes.firstOrNull { it.file == file }?.also {
            it.upload = AttachmentProcess.Upload(file = file)
        } ?: AttachmentProcess(file, AttachmentProcess.Upload(file = file)).also {
            processes.add(it)
        }
        // The subscriber handles each Success as a progress step, so an upload can emit several
        // times before it finishes.
        uploadAttachmentUC.uploadAttachment(
            conversationId = conversationId,
            attachment = file,
            type = ConversationResponse.Attachment::class
        ).onErrorReturn {
            Failure(ErrorResponse.Unexpected(it))
        }
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
        .subscribe { response ->
            when(response) {
                is Failure -> {
                    // The failed process stays in the list until it is removed or the file is
                    // added again.
                    process.upload.isFailure = true
                    setErrorState(response.error.toViewModelError())
                }
                is Success -> {
                    // Each emission overwrites progress and id; toInt drops any fraction of the
                    // percent.
                    process.upload.progress = response.value.percent.toInt()
                    process.upload.id = response.value.result?.id
                    postContent(ConversationAction.AttachmentProgress(file, response.value.percent))
                }
            }
        }.apply {
            // put returns the disposable stored for the same file, if any; disposing it leaves
            // only the newest upload updating this file's process.
            pendingUploads.put(file, addTo(disposables))?.dispose()
        }
    }

    /**
     * Archives the loaded conversation through the archive use case and posts ConversationArchived
     * on success.
     */
    override fun onAddToClick() {
        conversation?.let { conversation ->
            showLoadingState()
            changeArchiveStateUC.archiveConversations(listOf(ChangeConversationStateInput(conversation.id, conversation.folderId)))
                .onErrorReturn { it.toUnexpectedFailure() }
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { response ->
                    when(response) {
                        is Failure -> setErrorState(response.error.toViewModelError())
                        is Success -> {
                            postContent(ConversationAction.ConversationArchived)
                        }
                    }
                }.addTo(disposables)
        }
    }

    // True when every attachment has an upload id and is marked complete
    fun areAllUploadsFinished(): Boolean {
        // An empty attachment list counts as finished, since all is true on no elements.
        return processes.all {
            !it.upload.id.isNullOrEmpty() && it.upload.isComplete
        }
    }

    /**
     * Sets Loading, fetches the conversation, caches it, then posts ConversationLoaded or an
     * error; retry and onPaymentRequestSent rerun this whole path.
     */
    override fun init() {
        setLoadingState()
        getConversationUC.fetchConversation(
            id = conversationId,
            type = ConversationResponse::class
        )
        .onErrorReturn { it.toConversationFailure() }
        .subscribeOn(subscribeScheduler)
        .doOnSuccess { response ->
            if (response is Success) {
                // Any tracking info on the response is sent to analytics before the state is
                // posted.
                response.value.trackingInfo?.let { analyticsUtils.trackInWebView(it.getJavascript()) }
                // Stamps each loaded message with this screen's id, the same value the real-time
                // stream is compared against.
                response.value.messages.forEach { it.conversationId = conversationId }
                conversation = response.value
                // Only the first successful load opens the real-time stream; later loads reuse it.
                if (!realTimeObserving) {
                    observeNewMessages()
                    realTimeObserving = true
                }
                // Runs after conversation is assigned because loadPendingMessages reads it.
                loadPendingMessages()
            }
        }
        .map { response ->
            when(response) {
                is Failure -> ViewState.Error(response.error.toViewModelError())
                is Success -> ViewState.Content(ConversationAction.ConversationLoaded(conversation = response.value))
            }
        }
        .observeOn(observeScheduler)
        .subscribe { viewState.value = it }
        .addTo(disposables)
    }

    /**
     * Listens to messages for all conversations and keeps only those for this one; an error ends
     * the stream and clears realTimeObserving.
     */
    fun observeNewMessages() {
        conversationInRealTime.observeMessages(ConversationResponse.Message::class)
            .subscribeOn(subscribeScheduler)
            .doOnNext { response ->
                if (response is Success && response.value.conversationId == conversationId) {
                    // Each incoming message for this conversation also refreshes the pending
                    // messages.
                    loadPendingMessages()
                }
            }
            .map { response ->
                when(response) {
                    is Failure -> ViewState.Error(response.error.toViewModelError())
                    is Success -> {
                        // Messages for other conversations and Failures become Error states, but
                        // the subscriber keeps only Content, so neither reaches the view.
                        if (response.value.conversationId == conversationId) {
                            ViewState.Content(ConversationAction.NewMessage(response.value))
                        } else ViewState.Error(Exception("Conversation ID does not match"))
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe({ if (it is ViewState.Content<*>) viewState.value = it }, { realTimeObserving = false })
            .addTo(disposables)
    }

    /**
     * Calls the same state-change request as loadPendingMessages, but shows Waiting first, reports
     * failures, and posts PendingMessagesLoaded instead of PendingMessagesUpdated.
     */
    override fun onReportIssueClick() {
        conversation?.let { conversation ->
            showLoadingState()
            changeReadStateUC.changeStates(
                conversations = listOf(ChangeConversationStateInput(conversation.id, conversation.folderId)),
                type = InboxStateResponse::class
            )
            .onErrorReturn { it.toPendingFailure() }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { response ->
                when(response) {
                    is Failure -> setErrorState(response.error.toViewModelError())
                    is Success -> {
                        postContent(ConversationAction.PendingMessagesLoaded(pendingMessages = response.value.pendingMessages))
                    }
                }
            }.addTo(disposables)
        }
    }

    override fun retry() = init()

    /**
     * The payment id is not used; the whole conversation is reloaded.
     */
    override fun onPaymentRequestSent(paymentId: Int) = init()

    /**
     * Sends the loaded conversation's id and folder to the delete use case's updateConversation
     * and posts ConversationDeleted on success.
     */
    override fun onDetailsClick() {
        conversation?.let { conversation ->
            showLoadingState()
            deleteConversationsUC.updateConversation(
                conversation = ChangeConversationStateInput(conversation.id, conversation.folderId)
            ).onErrorReturn { it.toDeleteFailure() }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { response ->
                when(response) {
                    is Failure -> setErrorState(response.error.toViewModelError())
                    is Success -> postContent(ConversationAction.ConversationDeleted)
                }
            }.addTo(disposables)
        }
    }

    /**
     * Every Content action goes through here, replacing whatever state the view held.
     */
    fun postContent(action: ConversationAction) {
        viewState.value = ViewState.Content(action)
    }

    /**
     * Disposes all subscriptions, including the real-time stream and any uploads still running,
     * before the base cleanup.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Silent refresh: it sets no loading state and ignores failures, so background updates never
     * replace the screen with an error.
     */
    fun loadPendingMessages() {
        conversation?.let { conversation ->
            changeReadStateUC.changeStates(
                conversations = listOf(ChangeConversationStateInput(conversation.id, conversation.folderId)),
                type = InboxStateResponse::class
            )
            .onErrorReturn { it.toPendingFailure() }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { response ->
                when(response) {
                    is Success -> postContent(ConversationAction.PendingMessagesUpdated(pendingMessages = response.value.pendingMessages))
                    else -> {}
                }
            }.addTo(disposables)
        }
    }

    /**
     * Passes the javascript straight to analytics.
     */
    override fun trackRecommendation(javascript: String) = analyticsUtils.trackInWebView(javascript)

    /**
     * Mirrors markAsBooked, but marks the vendor as discarded and posts the DISCARDED status.
     */
    override fun markAsNotAGoodFit() {
        showLoadingState()
        conversation?.vendor?.let { vendor ->
            changeBookingStateUC.markAsDiscarded(vendor.id)
                .onErrorReturn { it.toDiscardFailure() }
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { response ->
                    when(response) {
                        is Failure -> setErrorState(response.error.toViewModelError())
                        is Success -> {
                            conversation?.vendor?.status = ConversationResponse.VendorStatusOption.DISCARDED
                            postContent(ConversationAction.VendorStatusChanged(vendorStatus = ConversationResponse.VendorStatusOption.DISCARDED))
                        }
                    }
                }
                .addTo(disposables)
        }
    }
}
