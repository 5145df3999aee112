/*
 * Runs one inbox conversation screen. It inflates a view binding and wires the toolbar, status
 * header, message input, presets, attachment strip and message list, then feeds them from the
 * presenter's view state. observeState switches the loading and content views on and off, and it
 * hands Content values to handleViewState and errors to handleError; those two rebuild chat rows,
 * attachments, dialogs and snackbars. Server messages become ChatItem rows, grouped under day
 * headers, and only the newest incoming row keeps an avatar URL. Activity-scoped shared events
 * registered in onCreate open the pickers, close the modal and reload the conversation, while the
 * callbacks given to newInstance report results and visibility back to the caller.
 */
package accessibility

import app.planner.chat.AttachmentsAdapter
import app.planner.chat.MessageListAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.AmountChatItem
import app.chat.messages.AttachmentProcess
import app.chat.messages.AvatarChatItem
import app.chat.messages.BasicChatItem
import app.chat.messages.ChatFailure
import app.chat.messages.ChatItem
import app.chat.messages.EventChatItem
import app.chat.messages.FileChatItem
import app.chat.messages.PaymentChatItem
import app.chat.messages.TextChatItem
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.phoneCallTo
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showInCustomPosition
import com.bravatec.android.lib.android.extensions.toCacheFile
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.decodeUrl
import com.bravatec.android.lib.base.extensions.toDateTime
import com.bravatec.android.lib.base.interfaces.MimeTypeManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.auth.CookieRepository
import databinding.FragmentInboxConversationBinding
import app.ui.toast.Event
import app.flags.FeatureFlags
import app.imagecrop.ImageCropper
import inputform.InputFormItem
import app.inputform.ItemPickerBottomSheet
import app.navigation.deep.PlannerDeepNavigationController as TabNavigator
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationAction
import net.wellavik.planner.features.inbox.presentation.views.InboxConversationStateView
import net.wellavik.planner.features.inbox.presentation.views.MessageInputView
import net.wellavik.planner.features.inbox.presentation.views.MessagePresetsView
import net.wellavik.planner.features.inbox.presentation.views.RecommendationsBannerView
import net.wellavik.planner.features.inbox.presentation.views.VendorNotActiveView
import net.wellavik.planner.ui.views.reviewsummary.ReviewSummaryView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.PaymentRequestDialog
import resources.R
import config.server.ServerConfig
import sharedevents.SharedEvents
import conversation.viewmodel.ConversationViewModel
import conversation.viewmodel.InboxConversationView
import webscreen.MainScreenState
import webscreen.WebScreenCallbacks
import app.webview.ModalWebViewFragment
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as a tab screen through DeepScreen and the navigation controller callback, and as a web
 * screen host. Its tab hooks report visibility changes to the caller. When the native inbox flag
 * is off, they also post an enter-conversation event.
 */
class InboxConversationFragment : Fragment(), DeepScreen, MainScreenState, WebScreenCallbacks, DeepNavigationController.Callback, AccessibilityToolbar {

    companion object {

        /**
         * Reports the screen as visible at once, before the fragment is attached or shown. It then
         * stores the id and every callback as plain fields of the new instance. The id must be set
         * here because the presenter reads screenId when it is first resolved.
         */
        fun newInstance(
            screenId: Int,
            onPrimaryActionDone: (() -> Unit)?,
            onSecondaryActionDone: (() -> Unit)?,
            onAttachmentCountChanged: ((Int) -> Unit)?,
            onWebsiteRequested: ((String) -> Unit)?,
            onScreenVisibilityChange: (Boolean) -> Unit
        ): InboxConversationFragment {
            onScreenVisibilityChange(true)
            return InboxConversationFragment().apply {
                this.screenId = screenId
                this.onPrimaryActionDone = onPrimaryActionDone
                this.onSecondaryActionDone = onSecondaryActionDone
                this.onAttachmentCountChanged = onAttachmentCountChanged
                this.onWebsiteRequested = onWebsiteRequested
                this.onScreenVisibilityChanged = onScreenVisibilityChange
            }
        }
    }

    /**
     * Set in onCreateView and set back to null in onDestroyView. Every UI step reads it through a
     * null check, so work that arrives while no view exists is skipped.
     */
    internal var binding: FragmentInboxConversationBinding? = null

    /**
     * The modal web page opened from the recommendations banner. It is kept so that clearDialog
     * can dismiss it on view destruction, on a close-dialog event or on a page-closed event.
     */
    private var dialog: ModalWebViewFragment? = null

    /**
     * Stays -1 unless newInstance assigns an id.
     */
    private var screenId = -1

    /**
     * Resolved lazily from Koin with screenId as its parameter. Whatever screenId holds at first
     * access is the value the view model receives.
     */
    internal val presenter: InboxConversationView by viewModel<ConversationViewModel> {
        parametersOf(screenId)
    }

    /**
     * Used only by the back button to return to the previous fragment.
     */
    private val navigator: TabNavigator by inject()

    /**
     * Injected rather than created per view, so it survives view recreation. bindConversation and
     * bindMessages both feed it rows.
     */
    private val conversationAdapter by inject<MessageListAdapter>()

    private val attachmentsAdapter by inject<AttachmentsAdapter>()

    /**
     * Activity-scoped, so this fragment and its host see the same instance. Enter and exit events
     * go out through it, and reload, picker and close-dialog events come in.
     */
    private val sharedEvents: SharedEvents by sharedViewModel()

    /**
     * Despite its name, it is a source of observed events: pageClosedEvent and the image cropper's
     * permission, intent and result events.
     */
    private val analytics: events.SharedEvents by inject()

    private val session: ServerConfig by inject()

    private val urlBuilder: CookieRepository by inject()

    private val flagSystemManager: FeatureFlags by inject()

    /**
     * Built with two null parameters. setupImagePicker sets its callbacks, and the events in
     * observeImagePicker drive its permission and crop steps.
     */
    internal val imagePicker: ImageCropper by inject { parametersOf(null, null) }

    /**
     * Optional callbacks from newInstance. handleViewState calls them after an archive, after a
     * delete and when pending message counts arrive.
     */
    private var onPrimaryActionDone: (() -> Unit)? = null
    private var onSecondaryActionDone: (() -> Unit)? = null
    private var onAttachmentCountChanged: ((Int) -> Unit)? = null

    /**
     * Receives the vendor URL, or an empty string, when the visit-vendor menu item is chosen.
     */
    private var onWebsiteRequested: ((String) -> Unit)? = null

    /**
     * Called with false when the tab hides and with true when it is shown again.
     */
    private var onScreenVisibilityChanged: ((Boolean) -> Unit)? = null

    /**
     * Stable ids can only be switched on while the adapter has no observers, so the flag is set
     * before the adapter is attached. The retry and cancel callbacks bound here are dropped while
     * a message is being sent and bound again afterwards.
     */
    fun setupAttachments(view: RecyclerView) {
        attachmentsAdapter.apply {
            setHasStableIds(true)
            bindAdapterCallbacks()
        }
        view.adapter = attachmentsAdapter
        view.addSpaceBetweenItems(view.context.resources.getDimensionPixelOffset(R.dimen.attachments_spacing))
    }

    /**
     * Hides the presets while the input has focus, but only if they are showing; once gone, they
     * stay gone when focus is lost. The state header follows focus both ways. Example: presets
     * gone and focus lost leaves the presets gone and brings the header back.
     */
    private fun FragmentInboxConversationBinding.updatePresetsVisibility(hasFocus: Boolean) {
        if (presets.visibility == View.VISIBLE) {
            presets.visibleOrGone(!hasFocus)
        }
        stateHeader.visibleOrGone(!hasFocus)
    }

    /**
     * A picked image clears the input through runOnUiThread, because that touches views, and the
     * file is handed to the presenter as a new attachment. A failure shows the attachment error
     * snackbar.
     */
    private fun setupImagePicker() {
        imagePicker.apply {
            setSuccessCallback { imageFile ->
                activity?.runOnUiThread {
                    binding?.input?.clear()
                }
                presenter.addAttachment(imageFile)
            }
            setFailureCallback {
                showSnackbar(getString(R.string.attachment_error))
            }
        }
    }

    /**
     * Links inside messages open through an intent. A payment action opens PaymentRequestDialog
     * with that row's conversation id, payment id, receiver and amount. When the dialog completes,
     * it tells the presenter which payment was requested.
     */
    fun setupConversation(view: RecyclerView) {
        view.setHasFixedSize(true)
        conversationAdapter.apply {
            urlClickListener = { url -> activity?.sendIntentUrl(url) }
            actionClickListener = { conversationId, paymentId, receiverName, formattedAmount ->
                PaymentRequestDialog.newInstance(conversationId, paymentId, receiverName, formattedAmount) {
                    presenter.onPaymentRequestSent(paymentId)
                }.show(childFragmentManager, PaymentRequestDialog::class.java.simpleName)
            }
        }
        view.adapter = conversationAdapter
    }

    /**
     * Runs once per created view. The toolbar and state header are first set up without a
     * conversation. As a result, every menu item is hidden, the title is empty and the header is
     * gone until ConversationLoaded sets them up again with data.
     */
    fun bindViews(b: FragmentInboxConversationBinding) =
        with(b) {
            setupToolbar(toolbar)
            setupReviewSummary(vendor)
            setupStateHeader(stateHeader)
            setupInput(input)
            setupPresets(presets)
            setupAttachments(attachments)
            setupConversation(conversation)
            // The error view is tied to the presenter and this fragment's lifecycle. handleError
            // shows it for errors that are not chat failures.
            error.bindLifecycle(presenter, this@InboxConversationFragment)
        }

    /**
     * Called again for each loaded conversation, and every call replaces the listeners, so the
     * menu handlers capture the newest conversation. The call item shows only when the vendor has
     * a non-empty phone number; the other four items show whenever a vendor exists.
     */
    fun setupToolbar(toolbar: Toolbar, conversation: ConversationResponse? = null) {
        toolbar.run {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationContentDescription(R.string.back)
            setNavigationOnClickListener(::onBackClick)
            setTitle(conversation?.vendor?.name ?: "")
            menu.updateMenuVisibility(
                !conversation?.vendor?.phone.isNullOrEmpty(),
                conversation?.vendor != null
            )
            // Returns false for unknown item ids, so the item is left for other handlers; the ids
            // it handles return true.
            setSafeOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_status -> activity?.phoneCallTo(conversation?.vendor?.phone.orEmpty())
                    R.id.menu_visit_vendor -> onWebsiteRequested?.invoke(conversation?.vendor?.url.orEmpty())
                    R.id.menu_report_issue -> presenter.onReportIssueClick()
                    R.id.menu_add_to -> presenter.onAddToClick()
                    R.id.menu_details -> presenter.onDetailsClick()
                    else -> return@setSafeOnMenuItemClickListener false
                }
                return@setSafeOnMenuItemClickListener true
            }
            // Tapping the toolbar itself jumps the message list to position 0 and expands the app
            // bar with animation.
            setSafeOnClickListener {
                binding?.let {
                    it.conversation.scrollToPosition(0)
                    it.appBar.setExpanded(true, true)
                }
            }
            setMenuItemTitles()

        }
    }

    /**
     * The booked mark comes from convertResponseToMarkAsSelected. The options sheet pre-selects
     * the vendor's current status, HIRED or DISCARDED, and passes the chosen item to
     * VendorStatusSelectionHandler. The header stays gone until a conversation is passed in.
     */
    private fun setupStateHeader(stateHeader: InboxConversationStateView, conversation: ConversationResponse? = null) {
        stateHeader.apply {
            val value = stateHeader.convertResponseToMarkAsSelected(conversation)
            setMarkAsBooked(value)
            onMarkAsBookedClick = {
                presenter.markAsBooked()
            }
            onNotAGoodFitClick = {
                presenter.markAsNotAGoodFit()
            }
            onOptionClicked = {
                val options = listOf(
                    InputFormItem(
                        id = ConversationResponse.VendorStatusOption.HIRED.value,
                        name = getString(R.string.vendor_status_hired),
                        isSelected = conversation?.vendor?.status == ConversationResponse.VendorStatusOption.HIRED
                    ),
                    InputFormItem(
                        id = ConversationResponse.VendorStatusOption.DISCARDED.value,
                        name = getString(R.string.vendor_status_discarded),
                        isSelected = conversation?.vendor?.status == ConversationResponse.VendorStatusOption.DISCARDED
                    )
                )
                ItemPickerBottomSheet.create(
                    title = getString(R.string.vendor_status_title),
                    initialItems = options,
                    onItemClick = VendorStatusSelectionHandler(this@InboxConversationFragment)::invoke
                ).show(
                    childFragmentManager,
                    "inbox_conversation_vendor_status_options"
                )
            }
            visibleOrGone(conversation != null)
        }
    }

    /**
     * Any text change hides the presets. Before a send, the attachment retry and cancel callbacks
     * are dropped; they look items up by position. They are bound again after MessageSent, after
     * load or fetch failures, or when the error dialog is cancelled. The cookie named pt for the
     * web base URL is passed decoded, or null when it is absent.
     */
    private fun setupInput(input: MessageInputView) {
        input.editText.addTextChangedListener(onTextChanged = { _, _, _, _ ->
            binding?.presets?.gone()
        })
        input.editText.setOnFocusChangeListener(::onMessageFocusChanged)
        input.onAttachFileClick = { showAttachDialog() }
        input.onSendMessageClick = {
            clearAdapterCallbacks()
            val paymentGatewayComposedRedirectUrlBuilder = urlBuilder.getCookieValue(session.webBaseUrl(), "pt")
            presenter.sendMessage(true, it, paymentGatewayComposedRedirectUrlBuilder?.decodeUrl())
        }
        // Receives the minimum character count and shows it in a dialog.
        input.onTooShortMessage = ::showTooShortDialog
    }

    /**
     * Both preset buttons put their text into the input and announce it through the accessibility
     * speaker.
     */
    private fun setupPresets(presets: MessagePresetsView) {
        presets.onNotReadyYetClick = { preset -> binding?.input?.let { setPresetText(it, preset) } }
        presets.onNotInterestedClick = { preset -> binding?.input?.let { setPresetText(it, preset) } }
    }

    /**
     * The summary's own title is made invisible rather than gone. It still takes up space and
     * keeps a position, which the collapsing toolbar's expanded title is then placed over on every
     * layout change.
     */
    private fun setupReviewSummary(summary: ReviewSummaryView) {
        val titleView = summary.titleView
        titleView.invisible()
        binding?.collapsingToolbar?.let { collapsingToolbar ->
            collapsingToolbar.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                // Aligns the expanded title with the vendor summary title
                val rect = Rect()
                titleView.getDrawingRect(rect)
                binding?.vendor?.offsetDescendantRectToMyCoords(titleView, rect)
                collapsingToolbar.setExpandedTitleMarginStart(rect.left)
                // The margin is the title's rect bottom in vendor coordinates, plus the vendor's
                // bottom padding, minus its top padding. Example: a bottom of 120, a bottom
                // padding of 16 and a top padding of 8 give a bottom margin of 128.
                val targetBottom = rect.bottom + (binding?.vendor?.paddingBottom ?: 0) - (binding?.vendor?.paddingTop ?: 0)
                collapsingToolbar.setExpandedTitleMarginBottom(targetBottom)
            }
        }
    }

    /**
     * Dropped while a send is in flight; bindAdapterCallbacks sets both listeners again.
     */
    private fun clearAdapterCallbacks() {
        attachmentsAdapter.onCancelListener = null
        attachmentsAdapter.onRetryListener = null
    }

    /**
     * Posted on the main looper so the scroll runs after the adapter has taken its new rows. The
     * delay is 200 ms after the input gains focus and 125 ms after new messages arrive.
     */
    private fun postScrollDelayed(delay: Long) {
        Handler(Looper.getMainLooper())
            .postDelayed({ conversationAdapter.scrollToLastItem() }, delay)
    }

    /**
     * Both listeners look attachments up by adapter position in presenter.getAttachments().
     * updateAttachments builds the adapter rows from that list in the same order, which keeps
     * positions aligned. Retry clears the input and adds the same file again as a fresh
     * attachment.
     */
    private fun bindAdapterCallbacks() {
        attachmentsAdapter.apply {
            onRetryListener = { position ->
                binding?.input?.clear()
                val attachment = presenter.getAttachments()[position]
                presenter.addAttachment(attachment.file)
            }
            onCancelListener = {
                presenter.removeAttachment(presenter.getAttachments()[it])
            }
        }
    }

    /**
     * Each emission resets the views first: the spinner shows for Loading and Waiting, the error
     * view is hidden, and the list, vendor summary and bottom bar hide only while Loading. Only
     * Content values that are a ConversationAction reach handleViewState; any other state changes
     * nothing else.
     */
    fun observeState(view: InboxConversationView) =
        view.viewState.observe(viewLifecycleOwner) { state ->
            binding?.apply {
                loading.visibleOrGone(state is ViewState.Loading || state is ViewState.Waiting)
                error.gone()
                bottomContainer.visibleOrGone(state !is ViewState.Loading)
                conversation.visibleOrGone(state !is ViewState.Loading)
                vendor.visibleOrGone(state !is ViewState.Loading)
            }
            when (state) {
                is ViewState.Error<*> -> handleError(state.error)
                is ViewState.Content<*> -> (state.value as? ConversationAction)?.also {
                    handleViewState(it)
                }
                else -> {}
            }
        }

    /**
     * The call item follows hasPhone, and every other item follows hasVendor. Items missing from
     * the menu are skipped without error.
     */
    private fun Menu.updateMenuVisibility(
        hasPhone: Boolean,
        hasVendor: Boolean
    ) {
        findItem(R.id.menu_status)?.apply {
            isVisible = hasPhone
        }
        findItem(R.id.menu_visit_vendor)?.apply {
            isVisible = hasVendor
        }
        findItem(R.id.menu_report_issue)?.apply {
            isVisible = hasVendor
        }
        findItem(R.id.menu_add_to)?.apply {
            isVisible = hasVendor
        }
        findItem(R.id.menu_details)?.apply {
            isVisible = hasVendor
        }
    }

    /**
     * HIRED maps to true, DISCARDED to false, and any other or missing status to null.
     */
    private fun InboxConversationStateView.convertResponseToMarkAsSelected(conversation: ConversationResponse?): Boolean? =
        when (conversation?.vendor?.status) {
            ConversationResponse.VendorStatusOption.HIRED -> true
            ConversationResponse.VendorStatusOption.DISCARDED -> false
            else -> null
        }

    /**
     * Takes a View so it matches the click listener shape and can be passed by reference.
     */
    private fun onBackClick(view: View) {
        navigator.goToPreviousFragment()
    }

    /**
     * Gaining focus collapses the app bar and scrolls to the newest message after 200 ms. The
     * presets and header are updated whether focus is gained or lost.
     */
    private fun onMessageFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding?.appBar?.setExpanded(false, true)
            postScrollDelayed(200)
        }
        binding?.updatePresetsVisibility(hasFocus)
    }

    /**
     * Opens the system content picker with every type allowed, then narrows it through
     * EXTRA_MIME_TYPES to images, video, PDF and office documents. Several files can be selected
     * at once. Request code 0 is the value onActivityResult matches.
     */
    private fun openFilePicker() {
        with(Intent(Intent.ACTION_GET_CONTENT)) {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"

            val mimeTypes = listOf(
                MimeTypeManager.MimeType.BMP,
                MimeTypeManager.MimeType.GIF,
                MimeTypeManager.MimeType.JPEG,
                MimeTypeManager.MimeType.JPG,
                MimeTypeManager.MimeType.PNG,
                MimeTypeManager.MimeType.TIF,
                MimeTypeManager.MimeType.TIFF,
                MimeTypeManager.MimeType.AVI,
                MimeTypeManager.MimeType.MP4,
                MimeTypeManager.MimeType.PDF,
                MimeTypeManager.MimeType.DOC,
                MimeTypeManager.MimeType.DOCX,
                MimeTypeManager.MimeType.PPT,
                MimeTypeManager.MimeType.PPTX,
                MimeTypeManager.MimeType.XLS,
                MimeTypeManager.MimeType.XLSX
            ).map { it.value }
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(this, 0)
        }
    }

    /**
     * The items come from R.array.attach_options, and the tapped index goes to
     * onAttachOptionSelected, so the array order must match that method's cases.
     */
    internal fun showAttachDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.attach_file_title)
                .setItems(R.array.attach_options) { _, option ->
                    onAttachOptionSelected(option)
                }
                .create()
                .show()
        }
    }

    /**
     * Index 0 asks for camera permission, 1 asks for storage permission and 2 opens the file
     * picker; any other index does nothing.
     */
    private fun onAttachOptionSelected(option: Int) {
        when (option) {
            0 -> imagePicker.requestCameraPermission(activity)
            1 -> imagePicker.requestStoragePermission(activity)
            2 -> openFilePicker()
        }
    }

    /**
     * refresh only decides which view announces a sent message. Every call from observeState
     * leaves it false.
     */
    internal fun handleViewState(state: ConversationAction, refresh: Boolean = false) {
        when (state) {
            is ConversationAction.ConversationLoaded -> binding?.let {
                bindConversation(it, state.conversation)
            }
            is ConversationAction.NewMessage -> binding?.let {
                bindMessages(it, state.message)
                it.input.playAccessibilitySpeaker(getString(R.string.message_added_accessibility))
            }
            is ConversationAction.VendorStatusChanged -> when (state.vendorStatus) {
                // Only HIRED and DISCARDED change the booked mark; other statuses leave the header
                // as it is.
                ConversationResponse.VendorStatusOption.HIRED -> binding?.stateHeader?.setMarkAsBooked(true)
                ConversationResponse.VendorStatusOption.DISCARDED -> binding?.stateHeader?.setMarkAsBooked(false)
                else -> {}
            }
            is ConversationAction.AttachmentProgress, is ConversationAction.AttachmentRemoved -> binding?.let {
                // The strip is shown whenever the presenter holds at least one attachment.
                it.attachments.visibleOrGone(presenter.getAttachments().isNotEmpty())
                updateAttachments(it, presenter.getAttachments())
                if (it.presets.visibility == View.VISIBLE) it.presets.gone()
                // The input is restored once an upload reports exactly 100.0 progress, or when an
                // attachment is removed; partial progress leaves it as it is.
                if ((state is ConversationAction.AttachmentProgress && state.progress == 100.0f) ||
                    state is ConversationAction.AttachmentRemoved
                ) {
                    it.input.restore()
                }
            }
            is ConversationAction.ConversationArchived -> {
                // Pluralised with a count of one, then the caller is told the conversation was
                // archived.
                showMessageSnackbar(resources.getQuantityString(R.plurals.primary_action_done, 1, 1), true)
                onPrimaryActionDone?.invoke()
            }
            is ConversationAction.ConversationDeleted -> {
                showMessageSnackbar(resources.getQuantityString(R.plurals.secondary_action_done, 1, 1), true)
                onSecondaryActionDone?.invoke()
            }
            is ConversationAction.PendingMessagesUpdated -> state.pendingMessages?.let { count ->
                onAttachmentCountChanged?.invoke(count)
            }
            is ConversationAction.PendingMessagesLoaded -> {
                // Shows a count-of-one success snackbar, then forwards the pending count only when
                // it is non-null.
                showMessageSnackbar(resources.getQuantityString(R.plurals.action_done_with_count, 1, 1), true)
                state.pendingMessages?.let { count ->
                    onAttachmentCountChanged?.invoke(count)
                }
            }
            is ConversationAction.MessageSent -> binding?.let {
                // Clears and restores the input and adds the sent message. It then binds the
                // attachment callbacks that were dropped at send time and hides the attachment
                // strip.
                it.input.clear()
                it.input.restore()
                bindMessages(it, state.message)
                bindAdapterCallbacks()
                it.attachments.gone()
                if (refresh) {
                    it.conversation.playAccessibilitySpeaker(getString(R.string.message_sent_conversation_accessibility))
                } else {
                    it.input.playAccessibilitySpeaker(getString(R.string.message_sent_input_accessibility))
                }
            }
        }
    }

    /**
     * Send, upload, download and edit failures become snackbars, and a sync failure opens the
     * retry dialog. Load and fetch failures also bind the attachment callbacks again and restore
     * the input. Any other error goes to the full error view, flagged as no-internet only for
     * ErrorResponse.NoInternet.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is ChatFailure.SendFailure -> showSnackbar(getString(R.string.send_error))
            is ChatFailure.UploadFailure -> showSnackbar(resources.getQuantityString(R.plurals.upload_error, 1, 1))
            is ChatFailure.DownloadFailure -> showSnackbar(resources.getQuantityString(R.plurals.download_error, 1, 1))
            is ChatFailure.EditFailure -> showSnackbar(resources.getQuantityString(R.plurals.edit_error, 1, 1))
            is ChatFailure.LoadFailure -> binding?.let {
                bindAdapterCallbacks()
                it.input.restore()
                // Refreshes the strip from the presenter's list so it matches its current contents
                // after the failed load.
                updateAttachments(it, presenter.getAttachments())
            }
            is ChatFailure.FetchFailure -> binding?.let {
                bindAdapterCallbacks()
                it.input.restore()
                showSnackbar(getString(R.string.fetch_error))
            }
            is ChatFailure.SyncFailure -> showErrorDialog()
            else -> {
                val isNoInternet = error is ErrorResponse.NoInternet
                val errorMessage =
                    DonutWorryTrackingFormatter().formatNativeErrorMessage(!isNoInternet, "InboxConversationFragment", null)
                binding?.error?.show(isNoInternet, errorMessage)
            }
        }
    }

    /**
     * Runs on every resume, not only the first display.
     */
    override fun onResume() {
        super.onResume()
        binding?.toolbar?.playAccessibilityTitleForm()
    }

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        // Also runs the base class hook before telling the caller the screen is hidden.
        onScreenVisibilityChanged?.invoke(false)
    }

    override fun onChangeTab() {
        super.onChangeTab()
        // The enter event is posted only while the native inbox flag is off; onCreate and
        // onReturnFromScreen make the same check.
        if (!flagSystemManager.isNativeInboxConversationEnabled()) sharedEvents.enterConversationEvent().postValue(Event(true))
        onScreenVisibilityChanged?.invoke(true)
    }

    override fun onReturnFromScreen(returnFromScreen: Boolean, newSelectedTab: Boolean) {
        super.onReturnFromScreen(returnFromScreen, newSelectedTab)
        if (!flagSystemManager.isNativeInboxConversationEnabled()) sharedEvents.enterConversationEvent().postValue(Event(true))
    }

    /**
     * These observers use the fragment as owner, not the view lifecycle, so they stay registered
     * across view recreation. Their handlers reach views only through binding or through actions
     * that do not need a view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!flagSystemManager.isNativeInboxConversationEnabled()) sharedEvents.enterConversationEvent().postValue(Event(true))
        observeViewModel()
        observeImagePicker()
        setupImagePicker()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentInboxConversationBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }

    /**
     * Views are wired before observeState is registered, so the first state finds every listener
     * in place. init runs last to start loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::bindViews)
        presenter.let {
            observeState(it)
            it.init()
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so the keyboard does not stay open when the screen leaves.
        context?.hideKeyboard()
    }

    override fun onDestroyView() {
        // The attachments adapter outlives the view: the old list lets go of it, so that a new view
        // can switch on its stable ids again.
        binding?.attachments?.adapter = null
        // Binding is cleared next, so any callback that fires afterwards sees null and skips its
        // UI work.
        binding = null
        // Dismisses any open recommendation page, then posts the exit event that matches the enter
        // events.
        clearDialog()
        sharedEvents.exitConversationEvent().postValue(Event(true))
        super.onDestroyView()
    }

    /**
     * Expects a non-empty list, because last() throws on an empty one. The header is placed first
     * but takes the timestamp of the list's last row.
     */
    private fun addDateHeader(list: MutableList<ChatItem>) {
        list.add(0, BasicChatItem(timestamp = list.last().timestamp))
    }

    /**
     * Buckets rows by whole days since the epoch in UTC, keeping the order in which days first
     * appear, and puts a header stamped at that day's midnight before each bucket. Example:
     * 90,000,000 ms is day 1, so its header holds 86,400,000.
     */
    private fun groupByDay(list: List<ChatItem>): List<ChatItem> = mutableListOf<ChatItem>().apply {
        val groupByDay = list.groupBy { TimeUnit.MILLISECONDS.toDays(it.timestamp) }
        val result = groupByDay.mapKeys { entry ->
            BasicChatItem(timestamp = TimeUnit.DAYS.toMillis(entry.key))
        }
        result.keys.forEach { header ->
            add(header)
            result[header]?.let { addAll(it) }
        }
    }

    /**
     * Replaces the input text with the preset and announces the selection with the preset's text.
     */
    private fun setPresetText(view: MessageInputView, text: String) {
        view.text = text
        view.playAccessibilitySpeaker(getString(R.string.preset_selected_accessibility, text))
    }

    /**
     * A locked conversation shows the not-active notice, with the brand name in its title, and
     * hides the input container; an unlocked one does the reverse.
     */
    private fun bindNotActiveView(view: VendorNotActiveView, isLocked: Boolean) =
        with(view) {
            title = getString(R.string.vendor_not_active_title, getString(R.string.brand_name))
            visibleOrGone(isLocked)
            binding?.inputContainer?.visibleOrGone(isLocked.not())
        }

    /**
     * Builds the whole list: the lead row first, then every message's rows, grouped by day, with
     * the vendor image on the newest incoming row. The result goes to addItems with false. The
     * method then collapses the app bar, announces the vendor name and sets up the recommendations
     * banner.
     */
    private fun bindConversation(
        b: FragmentInboxConversationBinding,
        conversation: ConversationResponse
    ) {
        setupToolbar(b.toolbar, conversation)
        setupStateHeader(b.stateHeader, conversation)
        conversation.vendor?.let { bindVendor(b.vendor, it) }
        bindNotActiveView(b.notActiveView, conversation.locked)
        val items: MutableList<ChatItem> = mutableListOf()
        items.add(conversation.lead.toLeadItem())
        conversation.messages.forEach {
            items.addAll(it.toAdapterItems())
        }
        conversationAdapter.addItems(attachUrlToLastItem(groupByDay(items), conversation.vendor?.imageUrl), false)
        b.appBar.setExpanded(false, true)
        b.toolbar.playAccessibilityTitleForm(conversation.vendor?.name)
        bindRecommendationsCarousel(b.recommendationsBanner, conversation.pelraNix)

    }

    /**
     * Copies the vendor's name, location, rating, review count and image into the summary, then
     * calls refreshInfo once all of them are set.
     */
    private fun bindVendor(view: ReviewSummaryView, vendor: ConversationResponse.Vendor) {
        view.apply {
            title = (vendor.name)
            subtitle = (vendor.location)
            rating = (vendor.reviewRating)
            count = (vendor.reviewCount)
            imageUrl = (vendor.imageUrl)
            refreshInfo()
        }
    }

    /**
     * Adds a day header when the adapter is empty, or when its newest row falls on a different day
     * from the new message's last row. Example: a stored row on day 19000 and a new row on day
     * 19001 get a header.
     */
    private fun bindMessages(
        b: FragmentInboxConversationBinding,
        message: ConversationResponse.Message
    ) {
        val items: MutableList<ChatItem> = message.toAdapterItems().toMutableList()
        val diffCalculator = (b.conversation.adapter as? MessageListAdapter)
        val last = diffCalculator?.getLastItem()
        if (last != null) {
            val days = TimeUnit.MILLISECONDS.toDays(last.timestamp)
            val itemDays = TimeUnit.MILLISECONDS.toDays(items.last().timestamp)

            if (days != itemDays) {
                addDateHeader(items)
            }
        } else {
            addDateHeader(items)
        }
        // For incoming messages (owner 1), the URL is read from the adapter's last avatar row. It
        // is read before attachUrlToLastItem clears every stored avatar URL, so it carries over to
        // the new row.
        if (message.owner == 1) {
            val target = (b.conversation.adapter as? MessageListAdapter)?.getLastAvatarItem()
            conversationAdapter.addItems(attachUrlToLastItem(items, target?.userAvatarUrl))
        } else {
            conversationAdapter.addItems(items)
        }
        postScrollDelayed(125)
    }

    /**
     * The adapter rows are the uploads in presenter order. The strip scrolls to the newest one and
     * is hidden when the list is empty.
     */
    private fun updateAttachments(b: FragmentInboxConversationBinding, attachments: List<AttachmentProcess>) {
        attachmentsAdapter.setItems(attachments.map { it.upload })
        if (attachments.isNotEmpty()) {
            b.attachments.smoothScrollToPosition(attachments.size - 1)
        }
        b.attachments.visibleOrGone(attachments.isNotEmpty())
    }

    /**
     * Changes rows in place and returns the same list. Every avatar URL already in the adapter is
     * cleared, then the last row in the list not sent by the user gets imageUrl. Among all these
     * rows, only that one keeps a URL.
     */
    private fun attachUrlToLastItem(
        list: List<ChatItem>,
        imageUrl: String?
    ): List<ChatItem> {
        val diffCalculator2 = (binding?.conversation?.adapter as? MessageListAdapter)
        diffCalculator2?.getAvatarItems()?.forEach { it.userAvatarUrl = null }

        val items = list.filterIsInstance<AvatarChatItem>()
        items.lastOrNull { !it.isUserSender }
            ?.also { it.userAvatarUrl = imageUrl }
        return list
    }

    /**
     * The banner shows only when recommendation data exists, the banner flag is on and the
     * presenter agrees; otherwise it is gone.
     */
    private fun bindRecommendationsCarousel(
        carousel: RecommendationsBannerView,
        pelraNix: ConversationResponse.PelraNix?
    ) {
        val vendors = pelraNix?.takeIf {
            flagSystemManager.isInboxBannerDefault() && presenter.shouldShowRecommendations(it)
        }
        if (vendors != null) {
            // The first callback opens the URL in a cancelable modal, keeps it in dialog and
            // tracks a non-empty location. The second callback only tracks a non-empty URL.
            carousel.bind(
                vendors,
                { url, location ->
                    ModalWebViewFragment.newInstance(url).apply {
                        isCancelable = true
                        show(this@InboxConversationFragment.childFragmentManager, ModalWebViewFragment::class.java.simpleName)
                    }.also {
                        dialog = it
                    }
                    location?.takeIf { it.isNotEmpty() }?.also {
                        presenter.trackRecommendation(it)
                    }
                },
                { url ->
                    url?.takeIf { it.isNotEmpty() }?.also {
                        presenter.trackRecommendation(it)
                    }
                }
            )
        } else carousel.gone()
    }

    /**
     * Shows a single-button dialog whose message includes the minimum character count.
     */
    private fun showTooShortDialog(minCharacters: Int) {
        context?.let {
            it.buildAlertDialog(
                messageString = it.getString(R.string.message_too_short, minCharacters),
                positiveButton = AlertDialogButton(R.string.accept)
            ).show()
        }
    }

    /**
     * Retry sends the current input again with false as the first argument, where the send button
     * passes true; it also reads the pt cookie again. Cancel and back-dismiss both bind the
     * attachment callbacks again and restore the input.
     */
    private fun showErrorDialog() {
        context?.buildAlertDialog(
            message = R.string.send_message_error,
            negativeButton = AlertDialogButton(R.string.cancel) { _, _ ->
                binding?.let {
                    bindAdapterCallbacks()
                    it.input.restore()
                }
            },
            positiveButton = AlertDialogButton(R.string.retry) { _, _ ->
                binding?.input?.text?.let {
                    val paymentGatewayComposedRedirectUrlBuilder = urlBuilder.getCookieValue(session.webBaseUrl(), "pt")
                    presenter.sendMessage(false, it, paymentGatewayComposedRedirectUrlBuilder?.decodeUrl())
                }
            },
            onCancelListener = {
                binding?.let {
                    bindAdapterCallbacks()
                    it.input.restore()
                }
            }
        )?.show()
    }

    /**
     * dismissAllowingStateLoss also works after state has been saved, as in onDestroyView.
     * Clearing the field stops a second dismiss of the same modal.
     */
    internal fun clearDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    /**
     * Uses error colours and is raised above the input by snackbarOffset.
     */
    private fun showSnackbar(text: String) {
        customSnackbar(text, R.color.snackbar_text, R.color.snackbar_error)
            ?.showInCustomPosition(snackbarOffset())
    }

    /**
     * Only the success path goes through the activity and sits at the offset; the other path uses
     * the fragment and the default position. Every call shown passes true.
     */
    private fun showMessageSnackbar(text: String, success: Boolean) {
        if (success) {
            activity?.customSnackbar(
                text,
                R.color.snackbar_text,
                R.color.snackbar_success,
                leftIcon = R.drawable.ic_check
            )?.showInCustomPosition(snackbarOffset())
        } else {
            customSnackbar(
                text,
                R.color.snackbar_text,
                R.color.snackbar_success,
                leftIcon = R.drawable.ic_check
            )?.show()
        }
    }


    /**
     * Input height plus snackbar margin, both in pixels, so the snackbar clears the input bar.
     */
    private fun snackbarOffset() =
        resources.getDimension(R.dimen.input_height) + resources.getDimension(R.dimen.snackbar_margin)

    /**
     * The date arrives in seconds and is converted to milliseconds. The title is uppercased in the
     * default locale, and the wedding date is formatted as d MMM, yyyy.
     */
    private fun ConversationResponse.Lead.toLeadItem() = EventChatItem(
        timestamp = TimeUnit.SECONDS.toMillis(date),
        title = getString(R.string.lead_title).uppercase(Locale.getDefault()),
        message = body,
        eventDate = weddingDate.toDateTime("d MMM, yyyy").toString(),
        guestsCount = guestsCount
    )

    /**
     * owner 1 marks the other party, so any other owner means the user's own message. A title
     * makes an event row. A payment request makes a payment row; a payment makes an amount row
     * plus a text row. Otherwise a text row is added only when there is a body or HTML.
     * Attachments follow in every case.
     */
    private fun ConversationResponse.Message.toAdapterItems(): MutableList<ChatItem> {
        val messageDate = TimeUnit.SECONDS.toMillis(date)
        val isOwnMessage = owner != 1
        val text = bodyHtml ?: body

        val list = mutableListOf<ChatItem>()
        if (!title.isNullOrEmpty()) {
            list += EventChatItem(
                timestamp = messageDate,
                title = title,
                message = text
            )
        } else if (payment?.type == ConversationResponse.Payment.Type.REQUEST) {
            // The action label appears only while the request is unpaid. The receiver is the
            // sender for the user's own messages, else the presenter's vendor name or an empty
            // string.
            list += PaymentChatItem(
                timestamp = messageDate,
                isUserSender = isOwnMessage,
                hasBeenSeen = read,
                isUserOnline = true,
                senderName = senderName,
                amountMessage = payment.title,
                action = getString(R.string.pay_request).takeIf { !payment.paid },
                message = text,
                conversationId = conversationId,
                paymentId = payment.paymentId,
                formattedAmount = payment.amountLabel,
                receiverName = senderName.takeIf { isOwnMessage } ?: presenter.getVendor()?.name.orEmpty()
            )
        } else if (payment?.type == ConversationResponse.Payment.Type.PAYMENT) {
            list += AmountChatItem(
                timestamp = TimeUnit.SECONDS.toMillis(date),
                isUserSender = owner != 1,
                hasBeenSeen = read,
                isUserOnline = true,
                amountTitle = payment.title,
                amountMessage = payment.amountLabel
            )
            list += TextChatItem(
                timestamp = TimeUnit.SECONDS.toMillis(date),
                isUserSender = owner != 1,
                hasBeenSeen = read,
                isUserOnline = true,
                message = bodyHtml ?: body,
                senderName = senderName
            )
        } else {
            if (body.isNotEmpty() || !bodyHtml.isNullOrEmpty()) {
                list += TextChatItem(
                    timestamp = TimeUnit.SECONDS.toMillis(date),
                    isUserSender = owner != 1,
                    hasBeenSeen = read,
                    isUserOnline = true,
                    message = bodyHtml ?: body,
                    senderName = senderName
                )
            }
        }
        return addAttachments(list)
    }

    /**
     * Adds one file row per attachment, each with the message's time, sender and read state.
     */
    private fun ConversationResponse.Message.addAttachments(list: MutableList<ChatItem>): MutableList<ChatItem> {
        attachments.forEach {
            list += FileChatItem(
                timestamp = TimeUnit.SECONDS.toMillis(date),
                isUserSender = owner != 1,
                hasBeenSeen = read,
                isUserOnline = true,
                fileName = it.title,
                attachmentUrl = it.url,
                senderName = senderName
            )
        }
        return list
    }

    /**
     * A multiple selection arrives in clipData and a single one in data. Each uri is copied to a
     * cache file and added as an attachment, clearing the input; uris that fail to copy are
     * skipped. The method returns early when the fragment has no context.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            0 -> {
                val context = context ?: return
                val clipData = data?.clipData
                if (clipData != null) {
                    for (index in 0 until clipData.itemCount) {
                        clipData.getItemAt(index).uri.toCacheFile(context)?.let { file ->
                            binding?.input?.clear()
                            presenter.addAttachment(file)
                        }
                    }
                    // Returns so that a multi-select result is not read a second time from data.
                    return
                }
                data?.data?.toCacheFile(context)?.let { file ->
                    binding?.input?.clear()
                    presenter.addAttachment(file)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each handler acts only on a non-null event, through consume. A reload runs presenter.init
     * again.
     */
    private fun onReloadConversationEvent(event: Event<Boolean>?) = event?.consume {
        presenter.init()
    }
    private fun onCloseDialogEvent(event: Event<Boolean>?) = event?.consume {
        clearDialog()
    }
    private fun onHideKeyboardEvent(event: Event<Boolean>?) = event?.consume {
        context?.hideKeyboard()
    }
    /**
     * Camera, gallery and file events start the same flows as the attach dialog's three options.
     */
    private fun onOpenCameraEvent(event: Event<Boolean>?) = event?.consume {
        imagePicker.requestCameraPermission(activity)
    }
    private fun onOpenGalleryEvent(event: Event<Boolean>?) = event?.consume {
        imagePicker.requestStoragePermission(activity)
    }
    private fun onOpenFilePickerEvent(event: Event<Boolean>?) = event?.consume {
        openFilePicker()
    }

    /**
     * Registered once, in onCreate. Close-dialog and page-closed events share one handler.
     */
    private fun observeViewModel() =
        with(sharedEvents) {
            reloadConversationEvent().observe(this@InboxConversationFragment, ::onReloadConversationEvent)
            closeDialogEvent().observe(this@InboxConversationFragment, ::onCloseDialogEvent)
            analytics.pageClosedEvent.observe(this@InboxConversationFragment, ::onCloseDialogEvent) // the recommendations page closed itself
            hideKeyboardEvent().observe(this@InboxConversationFragment, ::onHideKeyboardEvent)
            openCameraEvent().observe(this@InboxConversationFragment, ::onOpenCameraEvent)
            openGalleryEvent().observe(this@InboxConversationFragment, ::onOpenGalleryEvent)
            openFilePickerEvent().observe(this@InboxConversationFragment, ::onOpenFilePickerEvent)
        }

    /** The image cropper's permission answers and results come back through the main screen's shared events. */
    private fun observeImagePicker() =
        with(analytics) {
            // Permission events ask the cropper again for camera or storage access.
            cameraPermissionEvent.observe(this@InboxConversationFragment) { it?.consume { imagePicker.requestCameraPermission(activity) } }
            storagePermissionEvent.observe(this@InboxConversationFragment) { it?.consume { imagePicker.requestStoragePermission(activity) } }
            // Image intent events pass their intent to onCropImage, while camera results call it
            // without one.
            imageIntentEvent.observe(this@InboxConversationFragment) { it?.consume { intent -> imagePicker.onCropImage(activity, intent) } }
            cameraResultEvent.observe(this@InboxConversationFragment) { it?.consume { imagePicker.onCropImage(activity) } }
            // The crop result uri is read from the intent and loaded as a bitmap by the cropper.
            cropResultEvent.observe(this@InboxConversationFragment) { it?.consume { intent -> imagePicker.loadBitmapFromUri(activity, imagePicker.getCropResultUri(intent)) } }
        }

}
