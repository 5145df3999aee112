/*
 * Full-screen dialog that edits an online RSVP invitation: it fills a form, a template dropdown, a
 * cover image and two switch cards from a loaded InvitationInfo, and reports each edit to the view
 * model as a typed Value through setStatus. The view model replies through viewState; content
 * values go to handleUiEvent and errors to handleError, which turns each error class into a field
 * error, snackbar, dialog or inline error view. Image picking runs through the injected cropper,
 * driven by one-shot events from the shared events object. Callbacks and the session are set only
 * in create, and the binding lives only between onViewCreated and onDestroyView, so view access is
 * null-guarded.
 */
package planner.accessibility

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import app.inputform.BasicInputFormBottomSheetDialog
import app.inputform.ItemPickerBottomSheet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.addAccessibilityTitle
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.deleteFileIfIsFromCacheUploadsDir
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import plannerbinding.TwoCardsBinding as CardsBinding
import databinding.FormBinding
import databinding.FragmentRsvpBinding
import databinding.TemplateDropdownBinding
import app.flags.FeatureFlags
import app.result.AppError
import app.result.Value
import formitems.InputFormHeader
import guestlist.R
import app.imagecrop.ImageCropper
import java.util.concurrent.TimeUnit
import events.SharedEvents
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.OnlineInvitationState
import net.wellavik.planner.ui.views.switchcard.SwitchCardView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import invitation.dialog.SendInvitationDialog
import app.planner.gate.ValueGate
import app.toolbar.ToolbarHost
import accessibility.announce.VendorSearchDialog
import app.rsvp.invitations.InvitationViewModel
import app.rsvp.invitations.RsvpOnlineInvitationsView
import app.valnevia.ValneViaDialogFragment
import app.ui.preview.CardPreviewView

class RsvpEditOnlineInvitationsDialogFragment :
    DialogFragment(),
    AccessibilityAnnouncer,
    ToolbarHost {

    /**
     * Set in onViewCreated and cleared in onDestroyView; every use goes through ?. so callbacks
     * that arrive while no view exists do nothing.
     */
    private var binding: FragmentRsvpBinding? = null

    /** View state management */
    private val viewModel: RsvpOnlineInvitationsView by viewModel<InvitationViewModel>()
    /**
     * Delivers the camera, storage, image, crop and keyboard events observed in observeViewModel;
     * each event is consumed once.
     */
    private val analytics: SharedEvents by inject()

    /** Media */
    private val navigator: ImageCropper by inject { parametersOf(Pair(1024, 576), Pair(16, 9)) }

    private val flagSystemManager: FeatureFlags by inject()

    /** Callbacks */
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Runs from sendInvitation once the send dialog completes, before closeDialog.
     */
    private var onSubmitCallback: (() -> Unit)? = null
    /**
     * Runs only after a ParseError has dismissed the dialog.
     */
    private var onCloseCallback: (() -> Unit)? = null
    /**
     * When isSatisfied() is true, both cards are hidden and unchecked and the submit button never
     * opens the website editor; a null session counts as not satisfied.
     */
    private var userSession: ValueGate? = null

    /**
     * Bottom padding of the content container while the keyboard is hidden: 120 run through toPx.
     * While the keyboard is shown it switches to the submit_hidden_padding dimension.
     */
    private val defaultBottomPadding = 120.toPx()
    /**
     * Wedding date in seconds, taken from the loaded invitation and from the date picker;
     * openWebsiteEditor compares it with the view model's wedding date.
     */
    private var weddingDate: Long? = null
    /**
     * Comes from create and only decides whether bindInvitation shows the event selector.
     */
    private var isEventSelectorVisible = false
    /**
     * -1 means no event is selected. selectEvent sets it, bindInvitation resets it, and
     * showEventListDialog uses it to mark the current row.
     */
    private var selectedEventId = -1

    override fun shouldExpandAppBar() = true

    override fun getAppBarLayout(): AppBarLayout? = binding?.appBar

    companion object {

        /**
         * The only place the callbacks, session and selector flag get set, so a dialog built with
         * the constructor runs with all of them null or false.
         */
        fun create(
            onDismiss: (() -> Unit)? = null,
            onSubmit: (() -> Unit)? = null,
            onClose: (() -> Unit)? = null,
            userSession: ValueGate?,
            isSelectorVisible: Boolean = false
        ): RsvpEditOnlineInvitationsDialogFragment {
            val rsvpDialog = RsvpEditOnlineInvitationsDialogFragment()
            rsvpDialog.onDismissCallback = onDismiss
            rsvpDialog.onSubmitCallback = onSubmit
            rsvpDialog.onCloseCallback = onClose
            rsvpDialog.userSession = userSession
            rsvpDialog.isEventSelectorVisible = isSelectorVisible
            return rsvpDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the full-screen style takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rsvp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding has to exist before the setup calls below, because each one reads views
        // through it.
        binding = FragmentRsvpBinding.bind(view)
        setupToolbarAndViews()
        setupImagePicker()
        // Observation starts after the views are wired, so the first state delivered finds
        // listeners and views ready.
        observeViewModel()
        viewModel.hideLoading()
    }

    override fun onDestroyView() {
        // Cleared before super, so nothing that runs during teardown can reach views that are
        // being destroyed.
        binding = null
        super.onDestroyView()
    }

    private fun setupToolbarAndViews() {
        binding?.let { views ->
            initToolbar(views.toolbar)

            // Template dropdown save button
            setupTemplateSaveListeners(views.templateDropdown)

            // Card switches
            setupCards(views.cards)
            // Sets the starting padding for the keyboard-hidden case; the keyboard event handler
            // changes it later.
            setButtonPadding(views, defaultBottomPadding)

            // Submit button
            views.submitButton.setSafeOnClickListener {
                // A null binding reads as unchecked here.
                val isWeddingCardChecked = binding?.cards?.weddingCard?.cardChecked ?: false
                val isSatisfied = userSession?.isSatisfied() ?: false
                // The website editor opens only when all three hold: the wedding card is checked,
                // isSelected() is false and the session is not satisfied. For example, checked
                // card, false, no session → editor. An unchecked card → onPageReady.
                if (isWeddingCardChecked && !viewModel.isSelected() && !isSatisfied) {
                    openWebsiteEditor()
                } else {
                    viewModel.onPageReady()
                }
            }

            views.uploadPhoto.setSafeOnClickListener {
                navigator.showSourceDialog(activity)
            }
            // Hands the error view the view model and this fragment's lifecycle, so retries from
            // that view reach the view model.
            views.connectionError.bindLifecycle(viewModel, this)
        }
        // Starts the template save button disabled with the "saved" text until a form change or
        // upload turns it back on.
        updateSubmitButton(false)
        addAccessibilityTitle("${getString(R.string.rsvp_edit_invitation_title)} ${getString(R.string.dialog_description)}")
    }

    /**
     * The close action dismisses the dialog, and the last lambda scrolls the content back to the
     * top.
     */
    private fun initToolbar(toolbar: MaterialToolbar) {
        setupToolbar(
            toolbar,
            getString(R.string.rsvp_edit_invitation_title),
            { dismiss() },
            R.string.close_description,
            { binding?.nestedScroll?.scrollTo(0, 0) }
        )
    }

    private fun setupImagePicker() {
        // The bitmap is set through post so it is applied on the UI thread, in the view's own
        // message queue; the view model gets the file through showFile for upload.
        navigator.setSuccessCallback { imageFile ->
            binding?.coverImage?.post {
                binding?.coverImage?.setImageURI(imageFile.toUri())
            }
            viewModel.showFile(imageFile)
        }
        // The cropper's failure path shows the same upload error snackbar used for a TimeoutError.
        navigator.setFailureCallback {
            showSnackbarMessage(R.string.image_upload_error)
        }
    }

    private fun observeViewModel() {
        // Content states other than FormChanged reveal the submit container, errors go to
        // handleError, and every other state only drives the visibility lines that follow.
        viewModel.viewState.observe(this) { viewState ->
            when (viewState) {
                is ViewState.Content<*> -> {
                    val data = viewState.value
                    handleUiEvent(data)
                    if (data !is OnlineInvitationState.FormChanged) {
                        binding?.submitContainer?.visible()
                    }
                }

                is ViewState.Error<*> -> {
                    val error = viewState.error
                    handleError(error)
                }

                else -> Unit
            }
            // This runs for every state, after the when: the spinner shows only while loading, and
            // the scroll content only when not loading.
            binding?.loading?.visibleOrGone(viewState is ViewState.Loading)
            binding?.contentScroll?.visibleOrGone(viewState !is ViewState.Loading)
            // Loading hides the submit bar; the next content state other than FormChanged shows it
            // again.
            if (viewState is ViewState.Loading) {
                binding?.submitContainer?.gone()
            }
        }

        // Observe analytics events for Camera/Image actions
        analytics.cameraPermissionEvent.observe(this) { event ->
            event?.consume {
                navigator.requestCameraPermission(activity)
            }
        }

        analytics.storagePermissionEvent.observe(this) { event ->
            event?.consume {
                navigator.requestStoragePermission(activity)
            }
        }

        // Gallery picks pass their result intent to the cropper, while camera results below are
        // cropped with no intent.
        analytics.imageIntentEvent.observe(this) { event ->
            event?.consume { intent ->
                navigator.onCropImage(activity, intent)
            }
        }

        analytics.cameraResultEvent.observe(this) { event ->
            event?.consume {
                navigator.onCropImage(activity)
            }
        }

        // Reads the cropped image's URI from the result intent and loads it as a bitmap for the
        // current activity.
        analytics.cropResultEvent.observe(this) { event ->
            event?.consume { intent ->
                val uri = navigator.getCropResultUri(intent)
                navigator.loadBitmapFromUri(activity, uri)
            }
        }

        // While the keyboard is up, the submit bar is hidden and the padding drops to the
        // dimension resource; when it closes, both go back to the default.
        analytics.keyboardVisibilityEvent.observe(this) { event ->
            event?.consume { isVisible ->
                binding?.let {
                    it.submitContainer.visibleOrGone(!isVisible)
                    setButtonPadding(
                        it,
                        if (isVisible) {
                            it.root.context.resources.getDimensionPixelSize(R.dimen.submit_hidden_padding)
                        } else {
                            defaultBottomPadding
                        }
                    )
                }
            }
        }
    }

    /**
     * Receives a Content value of any type; types it does not list are ignored. Whatever the
     * value, the inline connection error is hidden afterwards, because a content state means the
     * last request got through.
     */
    private fun handleUiEvent(event: Any?) {
        when (event) {
            is OnlineInvitationState.InvitationLoaded -> bindInvitation(event.info)
            is OnlineInvitationState.EventSelected -> selectEvent(event.event)
            is OnlineInvitationState.Preview -> sendInvitation(event.input, event.website)
            is OnlineInvitationState.CoverUploaded -> {
                // Deletes the uploaded file only if it sits in the cache uploads directory, then
                // enables saving the template.
                context?.let { deleteFileIfIsFromCacheUploadsDir(it, event.file) }
                updateSubmitButton(true)
            }

            is OnlineInvitationState.FormChanged -> updateSubmitButton(event.changed)
            is OnlineInvitationState.SavingTemplate -> showTemplateSaveState(false)
            is OnlineInvitationState.TemplateSaved -> {
                // Saving finished: shows the saved indicator and writes the template name into the
                // dropdown header.
                showTemplateSaveState(true)
                binding?.templateDropdown?.templateName?.setText(event.name)
            }

            else -> Unit
        }
        binding?.connectionError?.hide()
    }

    /**
     * The formatted message is built for every error but only used by the fallback branch; its
     * first argument is true unless the error is ErrorResponse.NoInternet.
     */
    private fun handleError(error: Throwable) {
        val errorMessage =
            DonutWorryTrackingFormatter().formatNativeErrorMessage(
                error !is ErrorResponse.NoInternet,
                "RSVPEditOnlineInvitationsDialogFragment",
                null
            )
        // Each AppError subclass maps to one field or message: UnknownError → title, IoError →
        // user name, ClientError → partner name, ServerError → event, CancelError → date,
        // DataError → location, AuthError → message.
        when (error) {
            is AppError.SecurityError -> {
                showSnackbarMessage(R.string.template_save_error)
                // A SecurityError during template saving puts the save button back so the user can
                // try again.
                binding?.templateDropdown?.let { views -> resetTemplateSaveButton(views) }
            }

            is AppError.TimeoutError -> {
                showSnackbarMessage(R.string.image_upload_error)
            }

            is AppError.ParseError -> {
                // A ParseError closes the dialog before the close callback runs.
                dismiss()
                onCloseCallback?.invoke()
            }

            is AppError.UnknownError -> binding?.form?.titleInput?.let {
                it.error = getString(R.string.invitation_title_error)
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it, requestFocus = true) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.IoError -> binding?.form?.userNameInput?.let {
                it.error = getString(R.string.name_error)
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.ClientError -> binding?.form?.partnerNameInput?.let {
                it.error = getString(R.string.name_error)
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it, requestFocus = true) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.ServerError -> binding?.form?.eventSelector?.let {
                it.setError(getString(R.string.event_error))
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.CancelError -> binding?.form?.dateSelector?.let {
                it.setError(getString(R.string.date_error))
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.DataError -> binding?.form?.locationSelector?.let {
                it.setError(getString(R.string.location_error))
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.AuthError -> binding?.form?.messageInput?.let {
                it.error = getString(R.string.message_error)
                // The message field is scrolled to with a full scroll to the bottom, then focused.
                binding?.nestedScroll?.let { scrollView -> scrollToView(scrollView, it, true, true) }
                it.playAccessibilityError(it.context.getString(R.string.field_error_announcement))
            }

            is AppError.ConnectionError -> showErrorDialog()
            else -> binding?.connectionError?.show(false, errorMessage)
        }
    }

    /**
     * Collapses the app bar with no animation, then scrolls to the view's bottom plus the submit
     * bar height. For example, a bottom of 800 and a bar of 150 scrolls to y = 950. With
     * scrollToBottom it scrolls to the end instead, and focus is requested only when asked for.
     */
    private fun scrollToView(
        scrollView: NestedScrollView,
        view: View,
        scrollToBottom: Boolean = false,
        requestFocus: Boolean = false
    ) {
        binding?.appBar?.setExpanded(false, false)
        if (scrollToBottom) {
            scrollView.fullScroll(View.FOCUS_DOWN)
        } else {
            scrollView.scrollTo(0, view.bottom + (binding?.submitContainer?.height ?: 0))
        }
        if (requestFocus) {
            view.requestFocus()
        }
    }

    private fun showErrorDialog() {
        // With no context, no dialog is built and nothing is shown.
        context?.buildAlertDialog(
            message = R.string.send_invitation_error,
            positiveButton = AlertDialogButton(R.string.accept) { dialog, _ ->
                dialog.dismiss()
            }
        )?.show()
    }

    private fun showSnackbarMessage(messageResId: Int) {
        // Error-coloured snackbar on the dialog's root view; it shows nothing once the binding is
        // gone.
        binding?.root?.customSnackbar(
            getString(messageResId),
            R.color.snackbar_primary,
            R.color.snackbar_error
        )?.show()
    }

    private fun showGenericSnackbar() {
        // Success snackbar, shown after the website editor returns a website.
        customSnackbar(
            getString(R.string.website_created),
            R.color.snackbar_primary,
            R.color.snackbar_success,
            leftIcon = R.drawable.ic_snackbar_success
        )?.show()
    }

    /**
     * Focus is cleared first so no field keeps the keyboard while the search dialog is open. Typed
     * text that matches no vendor reaches the callback with a null id, and this can happen many
     * times. A picked vendor dismisses the search and passes its name and companyId.
     */
    private fun openVendorSearch(category: VendorSearchCategory, callback: (String, String?) -> Unit) {
        clearFormFocus()
        val vendorSearchCategory = category

        val vendorSearchDialog = VendorSearchDialog.create(
            category = vendorSearchCategory,
            titleResId = R.string.vendor_search_title,
            subtitleResId = R.string.vendor_search_header,
            colorResId = R.string.vendor_search_blind_title,
            hintResId = R.string.vendor_search_blind_description
        )
        vendorSearchDialog.onQueryChanged = { vendorNotFound, _ ->
            callback.invoke(vendorNotFound, null)
        }
        vendorSearchDialog.onVendorSelected = { result ->
            vendorSearchDialog.dismiss()
            callback.invoke(result.name, result.companyId)
        }
        vendorSearchDialog.show(childFragmentManager, VendorSearchDialog::class.java.simpleName)
    }

    private fun setupTemplateSaveListeners(views: TemplateDropdownBinding) {
        // Hides the keyboard before handing the save action to the view model through
        // showEmptyState.
        views.templateSave.setSafeOnClickListener {
            context?.hideKeyboard(it)
            viewModel.showEmptyState()
        }
        setupTemplateSaveAccessibility(views)
    }

    /**
     * Runs when the view is created and again at the end of each bindInvitation. It seeds the view
     * model with both cards' current states (the wedding card as FlagValue, the request card as
     * BoolValue) and wires only the request card. A satisfied session hides and unchecks both
     * cards.
     */
    private fun setupCards(views: CardsBinding) {
        viewModel.setStatus(Value.FlagValue(views.weddingCard.cardChecked), false)
        viewModel.setStatus(Value.BoolValue(views.requestCard.cardChecked), false)
        views.requestCard.let { view ->
            view.onCheckedChanged = { isChecked ->
                viewModel.setStatus(Value.BoolValue(isChecked), false)
                view.announceSwitchState(isChecked)
            }
            // Tapping the card toggles its checked state, which then goes through
            // onCheckedChanged.
            view.setSafeOnClickListener { view.cardChecked = !view.cardChecked }
        }
        val session = userSession
        if (session != null && session.isSatisfied()) {
            views.weddingCard.gone()
            views.requestCard.gone()
            views.weddingCard.cardChecked = false
            views.requestCard.cardChecked = false
        }
        views.announceCards()
    }

    /**
     * Detaches the card listeners before bindInvitation writes new values; the wedding card's
     * listener is attached again by showWebsiteCardInfo or showWebsiteCardUnavailable, and the
     * request card's by setupCards.
     */
    private fun removeCardListeners(views: CardsBinding) {
        views.weddingCard.onCheckedChanged = null
        views.requestCard.onCheckedChanged = null
    }

    /**
     * Detaches the text listeners so the values written by bindInvitation are not reported as
     * edits; setupFormListeners attaches them again.
     */
    private fun removeFormListeners(views: FormBinding) {
        views.titleInput.setOnTextChanged(null)
        views.userNameInput.setOnTextChanged(null)
        views.partnerNameInput.setOnTextChanged(null)
        views.messageInput.setOnTextChanged(null)
    }

    private fun setButtonPadding(views: FragmentRsvpBinding, padding: Int) {
        views.contentContainer.setPadding(0, 0, 0, padding)
    }

    /**
     * Despite its name, it drives the template save button: true gives the "save template" text,
     * enabled, in body style; false gives "template saved", disabled, in disabled style. It also
     * refreshes that button's accessibility state.
     */
    private fun updateSubmitButton(show: Boolean) {
        binding?.templateDropdown?.let {
            it.templateSave.setText(if (show) R.string.save_template else R.string.template_saved)
            it.templateSave.setEnabled(show)
            TextViewCompat.setTextAppearance(
                it.templateSave,
                if (show) R.style.TextAppearance_Body else R.style.TextAppearance_Body_Disabled
            )
            updateTemplateSaveAccessibility(it)
        }
    }

    /**
     * Called from setupFormListeners, so every rebind starts without field errors.
     */
    private fun clearFormErrors(views: FormBinding) {
        views.titleInput.error = null
        views.userNameInput.error = null
        views.partnerNameInput.error = null
        views.eventSelector.setError(null)
        views.dateSelector.setError(null)
        views.locationSelector.setError(null)
        views.messageInput.error = null
    }

    private fun clearFormFocus() {
        binding?.form?.let {
            it.titleInput.clearFocus()
            it.userNameInput.clearFocus()
            it.partnerNameInput.clearFocus()
            it.eventSelector.clearFocus()
            it.dateSelector.clearFocus()
            it.locationSelector.clearFocus()
            it.messageInput.clearFocus()
        }
    }

    /**
     * A null category id becomes -1.
     */
    private fun InvitationInfo.VendorCategory.toVendorSearchCategory(): VendorSearchCategory {
        return VendorSearchCategory(this.id ?: -1, this.title)
    }

    /**
     * isSameDate is true only when the local date is set and equals the view model's wedding date.
     * For example, 1_700_000_000 on both sides → true; a null local date → false. A returned
     * website is stored on the view model's wedding info, checks and fills the wedding card, and
     * shows the success snackbar.
     */
    private fun openWebsiteEditor() {
        val userName = binding?.form?.userNameInput?.getText()
        val partnerName = binding?.form?.partnerNameInput?.getText()
        val date = weddingDate
        val isSameDate = date != null && date == viewModel.weddingInfo?.date
        val websitePath = viewModel.weddingInfo?.website?.path
        val websiteDialog =
            ValneViaDialogFragment.create(
                userName,
                partnerName,
                date,
                isSameDate,
                websitePath
            ) { website ->
                viewModel.weddingInfo?.let { it.website = website }
                binding?.cards?.weddingCard?.cardChecked = true
                binding?.cards?.weddingCard?.let {
                    showWebsiteCardInfo(it, website.path, website.couplePath, website.premiumUrl)
                }
                showGenericSnackbar()
            }
        websiteDialog.show(childFragmentManager, ValneViaDialogFragment::class.java.simpleName)
    }

    private fun showEventListDialog(eventList: List<InvitationInfo.Event>) {
        val headerTitle = getString(R.string.event_list_title)
        // Marks as selected only the row whose id equals selectedEventId, so with -1 no row is
        // marked.
        val list =
            eventList.map { event ->
                InputFormHeader(
                    id = event.id,
                    name = event.title,
                    selected = event.id == selectedEventId
                )
            }
        // A picked row's id goes to the view model through removeInvitation; the picker is not
        // dismissed here.
        ItemPickerBottomSheet
            .create(
                title = headerTitle,
                initialItems = list,
                onItemClick = { item ->
                    viewModel.removeInvitation(item.id)
                }
            ).show(childFragmentManager, "rsvp_invitation_event_list")
    }

    private fun sendInvitation(
        payload: SendInvitationInput,
        couple: WeddingWebsite
    ) {
        // Returns early when no view exists, so no send dialog opens on a destroyed view.
        if (binding == null) return

        // The view model's templateId is passed to the send dialog as its first argument.
        val invitationId = viewModel.templateId
        // The selector text is read here but not passed on
        binding?.form?.eventSelector?.getText()

        // When the send dialog completes, the submit callback runs, then closeDialog runs the
        // dismiss callback and closes this dialog.
        SendInvitationDialog
            .newInstance(invitationId, payload, "", couple) {
                onSubmitCallback?.invoke()
                closeDialog()
            }.show(childFragmentManager, SendInvitationDialog::class.java.simpleName)
    }

    private fun showTemplateSelector(templateList: List<InvitationInfo.InvitationTemplate>) {
        val title = getString(R.string.template_list_title)
        val header = getString(R.string.template_list_header)
        val tapToSelect = R.string.template_list_clear

        // Marks a row as selected only when the view model has a template id that equals the row's
        // id.
        val list =
            templateList.map { template ->
                val templateId = viewModel.templateId
                InputFormHeader(
                    id = template.id,
                    name = template.name,
                    selected = templateId != null && template.id == templateId
                )
            }
        BasicInputFormBottomSheetDialog
            .create(
                title = title,
                initialItems = list,
                addNewStringRes = tapToSelect,
                onAddEntityClick = { dialog ->
                    viewModel.showTemplate(null)
                    updateSubmitButton(false)
                    dialog.dismiss()
                },
                onItemClick = {
                    viewModel.showTemplate(
                        templateList.find { item ->
                            item.id == it.id
                        }
                    )
                    updateSubmitButton(false)
                }
            ).show(childFragmentManager, "rsvp_invitation_template_selector")
    }

    /**
     * Fills the whole form from the loaded invitation: header, cover, fields, selectors and cards.
     * It detaches the old listeners first and attaches new ones after the values are written, then
     * seeds the view model through setupCards and populateEventSelection.
     */
    private fun bindInvitation(info: InvitationInfo) {
        // Stored before setupFormListeners runs, so the date picker opens on this date.
        weddingDate = info.invitation.weddingInfo.date
        binding?.let { views ->
            views.templateDropdown.root.setSafeOnClickListener { showTemplateSelector(viewModel.invitationTemplates) }
            // Header
            val weddingTitle = info.invitation.title
            // An empty title shows the untitled text in the header, while the title field still
            // gets the empty string.
            views.templateDropdown.templateName.setText(
                weddingTitle.takeUnless { it.isEmpty() } ?: getString(R.string.invitation_untitled)
            )

            // Remove previous listeners
            removeFormListeners(views.form)
            removeCardListeners(views.cards)

            // RSVP image
            views.coverImage.let { imageView ->
                info.invitation.coverUrl?.takeUnless { it.isEmpty() }?.let {
                    imageView.loadUrl(it)
                } ?: imageView.setImageResource(R.drawable.cover_placeholder)
            }
            views.form.let {
                // Set invitation title text
                it.titleInput.setText(info.invitation.title)
                // Set invitation message text
                it.messageInput.setText(info.invitation.message)

                // Set invitation partner 1
                it.userNameInput.setText(info.invitation.weddingInfo.userName)
                // A name field stays editable only while it is empty, so a name the invitation
                // already holds cannot be changed here.
                it.userNameInput.setEnabled(it.userNameInput.getText().isNullOrEmpty())

                // Set invitation partner 2
                it.partnerNameInput.setText(info.invitation.weddingInfo.partnerName)
                it.partnerNameInput.setEnabled(it.partnerNameInput.getText().isNullOrEmpty())

                it.eventSelector.visibleOrGone(isEventSelectorVisible)
                it.eventSelector.setPickerMode(
                    GPDropDownMode.Custom {
                        // With an empty event list, tapping the selector does nothing.
                        info.eventList.takeUnless { events -> events.isEmpty() }?.let { events ->
                            showEventListDialog(events)
                        }
                    }
                )
                it.locationSelector.setPickerMode(
                    GPDropDownMode.Custom {
                        // The vendor callback writes the name into the field and reports it with
                        // its id, which is null for free text.
                        openVendorSearch(info.vendorCategory.toVendorSearchCategory()) { vendorName, vendorId ->
                            it.locationSelector.setText(vendorName)
                            viewModel.setStatus(Value.VendorInfo2(vendorName, vendorId))
                        }
                    }
                )
                it.locationSelector.setText(info.invitation.weddingInfo.location)
                setupFormListeners(it)
            }
            views.cards.let {
                // Website
                it.weddingCard.cardChecked = true
                val website = info.invitation.weddingInfo.website
                // Without a couple path, the card shows the unavailable message, and checking it
                // opens the website editor.
                if (website.couplePath == null) {
                    showWebsiteCardUnavailable(it.weddingCard)
                } else {
                    showWebsiteCardInfo(
                        it.weddingCard,
                        website.path,
                        website.couplePath,
                        website.premiumUrl
                    )
                }

                setupCards(it)
            }
            populateEventSelection(info)
        }
        // Reset after binding, so the event list shows no row selected until an EventSelected
        // state calls selectEvent.
        selectedEventId = -1
    }

    /**
     * Both states hide the save button. false shows the saving indicator and announces it. true
     * shows the saved indicator, disables saving, announces the saved title, and puts the save
     * button back 3 seconds later.
     */
    private fun showTemplateSaveState(show: Boolean) {
        binding?.templateDropdown?.let { dropdown ->
            dropdown.templateSave.invisible()
            dropdown.templateSaved.visibleOrInvisible(show)
            dropdown.templateSaving.visibleOrInvisible(show.not())
            if (show) {
                updateSubmitButton(false)
                announceTemplateSaved(dropdown, binding?.form?.titleInput?.getText())
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetTemplateSaveButton(dropdown) },
                    TimeUnit.SECONDS.toMillis(3)
                )
            } else {
                announceTemplateSaving(dropdown)
            }
        }
    }

    /**
     * Shown again both after the 3-second delay and after a SecurityError.
     */
    private fun resetTemplateSaveButton(views: TemplateDropdownBinding) {
        views.templateSaved.invisible()
        views.templateSaving.invisible()
        views.templateSave.visible()
    }

    /**
     * The body is the premium URL when it is non-empty, otherwise the couple path, and the title
     * shows only without a premium URL. For example, premiumUrl "" → body = couple path, title
     * visible. Toggling reports the new state as FlagValue and announces it.
     */
    private fun showWebsiteCardInfo(
        view: SwitchCardView,
        websiteDomain: String?,
        couplePagePath: String?,
        premiumUrl: String?
    ) {
        view.setContent(
            CardPreviewView(view.context).apply {
                setTitle(websiteDomain)
                setBody(
                    premiumUrl?.takeIf { it.isNotEmpty() }
                        ?: couplePagePath
                )
                viewBinding.tvTitle.visibleOrGone(premiumUrl == null || premiumUrl.isEmpty())
            }
        )
        view.onCheckedChanged = { isChecked ->
            viewModel.setStatus(Value.FlagValue(isChecked), false)
            view.announceSwitchState(isChecked)
        }
        view.setSafeOnClickListener { view.cardChecked = !view.cardChecked }
    }

    /**
     * Unchecking reports false. Checking opens the website editor and sets the card back to
     * unchecked, so the card can only turn on through the editor's result. A tap also opens the
     * editor.
     */
    private fun showWebsiteCardUnavailable(view: SwitchCardView) {
        val textView = TextView(ContextThemeWrapper(view.context, R.style.TextAppearance_Body))
        textView.text = getString(R.string.website_unavailable)
        view.setContent(textView)
        view.onCheckedChanged = { isChecked ->
            if (isChecked.not()) {
                viewModel.setStatus(Value.FlagValue(isChecked), false)
            } else {
                openWebsiteEditor()
                view.cardChecked = false
            }
        }
        view.setSafeOnClickListener { openWebsiteEditor() }
    }

    /**
     * Each text field reports its own Value type: title → IdValue, user name → LabelValue, partner
     * name → NameValue, message → TextValue. populateEventSelection seeds the same types with the
     * loaded values.
     */
    private fun setupFormListeners(views: FormBinding) {
        clearFormErrors(views)
        views.titleInput.setOnTextChanged {
            viewModel.setStatus(Value.IdValue(it))
        }
        views.userNameInput.setOnTextChanged {
            viewModel.setStatus(Value.LabelValue(it))
        }
        views.partnerNameInput.setOnTextChanged {
            viewModel.setStatus(Value.NameValue(it))
        }
        views.messageInput.setOnTextChanged {
            viewModel.setStatus(Value.TextValue(it))
        }
        // Wedding date field: shown in milliseconds, kept in seconds
        views.dateSelector.setPickerMode(
            GPDropDownMode.Date(
                2,
                weddingDate?.let { TimeUnit.SECONDS.toMillis(it) }
            ) {
                // The picker hands back milliseconds while weddingDate keeps seconds, so the
                // sub-second part is dropped. For example, 1_700_000_000_500 ms becomes
                // 1_700_000_000 s. The view model gets these seconds too: the invitation keeps its date in seconds.
                weddingDate = TimeUnit.MILLISECONDS.toSeconds(it)
                viewModel.setStatus(Value.LongValue(TimeUnit.MILLISECONDS.toSeconds(it)))
            }
        )
    }

    /**
     * Seeds the view model with the loaded values, the location with a null vendor id. If an event
     * matches the invitation's eventId, it reports that id and shows its title; if none matches,
     * the selector text stays as it is.
     */
    private fun populateEventSelection(info: InvitationInfo) {
        viewModel.setStatus(Value.IdValue(info.invitation.title), false)
        viewModel.setStatus(Value.TextValue(info.invitation.message), false)
        viewModel.setStatus(Value.LabelValue(info.invitation.weddingInfo.userName), false)
        viewModel.setStatus(Value.NameValue(info.invitation.weddingInfo.partnerName), false)
        viewModel.setStatus(Value.VendorInfo2(info.invitation.weddingInfo.location, null), false)
        info.eventList.find { it.id == info.invitation.eventId }?.let {
            viewModel.removeInvitation(it.id)
            binding?.form?.eventSelector?.setText(it.title)
        }
    }

    /**
     * The dismiss callback runs before dismiss().
     */
    private fun closeDialog() {
        onDismissCallback?.invoke()
        dismiss()
    }

    /**
     * Shows the chosen event's title and remembers its id for the next time the event list opens.
     */
    private fun selectEvent(event: InvitationInfo.Event) {
        binding?.form?.eventSelector?.setText(event.title)
        selectedEventId = event.id
    }
}
