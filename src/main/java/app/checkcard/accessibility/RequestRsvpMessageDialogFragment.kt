/*
 * Shows a dialog where the user edits an RSVP request message and picks one of two check cards,
 * the wedding website or the public RSVP link, before sending it to the given guests.
 * onViewCreated binds the layout, wires the cards and toolbar, starts observing the presenter's
 * view state, and only then asks the presenter to load the form. Content states fill the form,
 * switch the selected card or, on Idle, close the dialog. Error states drive the connection-error
 * view, a retry dialog or per-error feedback. Sending goes through the toolbar action, which first
 * opens the website-creation dialog when the website card is checked but no couple path exists
 * yet.
 */
package app.checkcard.accessibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.res.ColorRes
import app.res.DrawableRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringRes
import app.res.StyleRes
import app.toolbar.ToolbarHost
import app.ui.binding.RequestRsvpMessageBinding
import events.SharedEvents
import app.ui.preview.CardPreviewView
import app.ui.toast.Event
import app.valnevia.ValneViaDialogFragment
import guestlist.rsvp.message.RequestMessageView
import guestlist.rsvp.message.RequestMessageViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import planner.guestlist.rsvp.MessageMode
import planner.guestlist.rsvp.RsvpResult
import planner.guestlist.rsvp.RsvpState
import java.util.ArrayList

internal class RequestRsvpMessageDialogFragment : DialogFragment(), CheckCardAccessibility, ToolbarHost {

    companion object Factory {
        /**
         * Stores the guest ids and dismiss callback on instance fields rather than in arguments.
         * guestIds has to be set before the presenter is first read, because the view model's
         * parameters are built from it at that moment.
         */
        fun create(guestIdList: List<Int>, onDismissCallback: (() -> Unit)?): RequestRsvpMessageDialogFragment {
            return RequestRsvpMessageDialogFragment().apply {
                guestIds = guestIdList
                this.onDismissCallback = onDismissCallback
            }
        }
    }

    private var binding: RequestRsvpMessageBinding? = null
    /**
     * parametersOf(guestIds) runs when the lazy is first read, not when the fragment is
     * constructed, so it sees the ids set by create.
     */
    private val presenterLazy: Lazy<RequestMessageViewModel> = viewModel {
        parametersOf(guestIds)
    }
    private val sharedStateLazy: Lazy<SharedEvents> = inject()
    private var guestIds: List<Int>? = null
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Becomes true once the current website has a couplePath. The send action reads it to decide
     * whether to send or to open the website dialog first.
     */
    private var hasCouplePath: Boolean = false
    private val shouldAdjustInsets = true
    private val presenter: RequestMessageView
        get() = presenterLazy.value
    private val sharedState: SharedEvents
        get() = sharedStateLazy.value
    /**
     * The lazy keeps whatever binding held at its first read, so every later getAppBarLayout call
     * returns that same instance.
     */
    private val appBarLayoutLazy = lazy { binding?.appBarLayout }

    override fun shouldExpandAppBar(): Boolean = shouldAdjustInsets

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.dialog_theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(LayoutRes.fragment_request_rsvp_message, container, false)

    override fun onDestroyView() {
        // Every other use goes through binding?, so after the view is destroyed the view callbacks
        // do nothing instead of touching views that are gone.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must exist before setupViews and observeViewModel, since both reach the
        // views only through it. The form load comes last, once the listeners and the observer are
        // in place.
        binding = RequestRsvpMessageBinding.bind(view)

        setupViews()
        observeViewModel()

        presenter.loadRequestForm()
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return appBarLayoutLazy.value
    }

    private fun setupViews() {
        binding?.apply {
            val binding = this
            val toolbar = this.toolbar

            setupToolbarMenu(toolbar)

            val messageText = binding.messageText
            // Each edit is pushed to the presenter and clears any error that showEmptyMessageError
            // set earlier.
            messageText.setOnTextChanged { text ->
                presenter.messageText = text
                messageText.error = null
            }
            // When accessibility is on, the keyboard is hidden so it doesn't open over the dialog
            // straight away.
            if (messageText.context.isAccessibilityEnabled) {
                messageText.context.hideKeyboard(messageText)
            }

            val weddingWebsite = binding.weddingWebsite
            // Only checking a card sets a message mode; unchecking it just announces the new
            // state.
            weddingWebsite.onCheckedChanged = { isChecked ->
                presenter.takeIf { isChecked }?.setMessageMode(MessageMode.WEDDING_WEBSITE)
                weddingWebsite.announceCheckState(isChecked)
            }
            weddingWebsite.setCheckedAccessibility()

            val requestRsvp = binding.requestRsvp
            requestRsvp.onCheckedChanged = { isChecked ->
                presenter.takeIf { isChecked }?.setMessageMode(MessageMode.PUBLIC_URL)
                requestRsvp.announceCheckState(isChecked)
            }
            requestRsvp.setCheckedAccessibility()

            // A tap flips the card's current checked state.
            binding.requestRsvp.setSafeOnClickListener {
                binding.requestRsvp.cardChecked = requestRsvp.cardChecked.not()
            }

            // Ties the connection-error view to the presenter and to this fragment's lifecycle.
            binding.connectionError.bindLifecycle(presenter, this@RequestRsvpMessageDialogFragment)
        }
    }

    private fun setupToolbarMenu(toolbar: MaterialToolbar) {
        setupToolbar(
            toolbar,
            getString(StringRes.request_rsvp_title),
            { dismiss() },
            StringRes.toolbar_action,
            {
                // The second toolbar action scrolls the form back to the top.
                binding?.scrollView?.scrollTo(0, 0)
            },
        )
        toolbar.setSafeOnMenuItemClickListener {
            when (it.itemId) {
                IdRes.action_send -> {
                    // If the website card is checked and hasCouplePath is false, the website
                    // dialog opens and nothing is sent; the user has to tap send again after
                    // creating the site. Both branches consume the click, and any other item
                    // returns false.
                    if (binding?.weddingWebsite?.cardChecked == true && !hasCouplePath) {
                        showWeddingWebsiteDialog()
                        return@setSafeOnMenuItemClickListener true
                    }
                    presenter.sendMessage()
                    return@setSafeOnMenuItemClickListener true
                }
            }

            return@setSafeOnMenuItemClickListener false
        }
    }

    private fun observeViewModel() {
        // Observed with the fragment as lifecycle owner. The loading view is visible only while
        // the state is Loading.
        presenter.viewState.observe(this) { state ->
            binding?.loading?.visibleOrGone(state is ViewState.Loading)
            when (state) {
                is ViewState.Content<*> ->
                    handleState(state.value)
                is ViewState.Error<*> ->
                    showError(state.error)
                is ViewState.MultipleErrors<*> ->
                    (state.errors as? ArrayList<Throwable>)?.let {
                        handleErrorList(it)
                    }
                else -> Unit
            }
        }
    }

    private fun showWeddingWebsiteDialog() {
        // Every weddingInfo field may be null here. hideWeddingDate is true exactly when a date
        // already exists.
        ValneViaDialogFragment
            .create(
                userName = presenter.weddingInfo?.userName,
                partnerName = presenter.weddingInfo?.partnerName,
                weddingDate = presenter.weddingInfo?.date,
                hideWeddingDate = presenter.weddingInfo?.date != null,
                websitePath = presenter.weddingInfo?.website?.path,
            ) {
                // On creation the admin URL becomes the custom message and the new website
                // replaces the old one. hasCouplePath is then recomputed, so the next send goes
                // straight to the presenter if a couple path came back.
                presenter.customMessage = it.adminUrl
                presenter.weddingInfo?.website = it
                hasCouplePath = presenter.weddingInfo?.website?.couplePath != null
                binding?.weddingWebsite?.cardChecked = true
                binding?.weddingWebsite?.let { weddingWebsite ->
                    showCardPreview(
                        view = weddingWebsite,
                        adminUrl = it.path,
                        coupleUrl = it.couplePath,
                        premiumUrl = it.premiumUrl,
                    )
                }
                customSnackbar(
                    getString(StringRes.website_created),
                    colorResId = ColorRes.snackbar_background,
                    textColorResId = ColorRes.snackbar_text_primary,
                    leftIcon = DrawableRes.snackbar_icon,
                )?.show()
            }.show(childFragmentManager, ValneViaDialogFragment::class.java.simpleName)
    }

    /**
     * Dispatches content states. After any of them, including no-op ones, the connection-error
     * view is hidden.
     */
    private fun handleState(state: Any) {
        when (state) {
            is RsvpState.FormLoaded -> populateForm(state.formInfo)
            is RsvpState.ModeChanged -> selectCard(state.mode)
            is RsvpState.Idle -> {
                // The callback runs before dismiss. The custom message is posted as an Event only
                // while the website card is checked; otherwise nothing is shared.
                finishWithCallback()

                // The custom message is only shared when the wedding website card is selected.
                presenter.customMessage
                    .takeIf { binding?.weddingWebsite != null && binding?.weddingWebsite?.cardChecked == true }
                    ?.also { sharedState.eventData.value = Event(it) }
            }
            else -> {
                // No-op.
            }
        }
        binding?.connectionError?.hide()
    }

    private fun finishWithCallback() {
        onDismissCallback?.invoke()
        dismiss()
    }

    private fun showError(e: Throwable) {
        // The error view is visible only for NoInternet. The timeout branch leaves it as set here
        // and shows the retry dialog instead.
        binding?.connectionError?.visibleOrGone(e is ErrorResponse.NoInternet)
        if (e is RsvpResult.RsvpTimeoutFailure) {
            showNoInternetDialog()
        } else {
            val isNoInternet = e is ErrorResponse.NoInternet
            // The formatted text tells the error view whether the failure was a lost connection,
            // through hasInternet.
            val customMessage =
                DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    hasInternet = !isNoInternet,
                    currentClass = "RequestRSVPMessageDialogFragment",
                    description = null,
                )
            binding?.connectionError?.show(isNoInternet, customMessage)
        }
    }

    private fun showNoInternetDialog() {
        // The negative button carries the retry label and sends the message again. The positive
        // button carries the cancel label and only closes the dialog.
        context?.buildAlertDialog(
            title = StringRes.alert_title,
            message = StringRes.alert_message,
            negativeButton = AlertDialogButton(StringRes.retry) { dialog, _ ->
                dialog.dismiss()
                presenter.sendMessage()
            },
            positiveButton = AlertDialogButton(StringRes.cancel) { dialog, _ ->
                dialog.dismiss()
            },
        )?.show()
    }

    private fun showSuccessSnackbar() {
        customSnackbar(
            getString(StringRes.rsvp_success),
            colorResId = ColorRes.snackbar_background,
            textColorResId = ColorRes.snackbar_text_secondary,
        )?.show()
    }

    private fun showEmptyMessageError() {
        binding?.messageText?.error = getString(StringRes.empty_message_error)
    }

    /**
     * Errors are handled in list order, so one list can both mark the message field and show the
     * success snackbar. Unknown error types are ignored.
     */
    private fun handleErrorList(errors: ArrayList<Throwable>) {
        errors.forEach { error ->
            when (error) {
                is RsvpResult.RsvpUnknownFailure -> {
                    showEmptyMessageError()
                }
                is RsvpResult.RsvpParseFailure -> {
                    showSuccessSnackbar()
                }
                else -> {
                    // No-op.
                }
            }
        }
    }

    /**
     * Builds a themed TextView as the card's content, and tapping the card opens the
     * website-creation dialog.
     */
    private fun addPlaceholderText(view: CheckCardView) {
        val textView =
            TextView(
                ContextThemeWrapper(
                    view.context,
                    StyleRes.placeholder_text_appearance,
                ),
            ).apply {
                text = getString(StringRes.create_website)
            }
        view.apply {
            setContent(textView)
            setSafeOnClickListener {
                showWeddingWebsiteDialog()
            }
        }
    }

    /**
     * Always checks the website card. With no couplePath it shows the placeholder; otherwise it
     * shows the preview of the existing site.
     */
    private fun populateForm(form: RequestForm) {
        binding?.apply {
            messageText.setText(form.message)
            form.weddingInfo.website.let { website ->
                hasCouplePath = website.couplePath != null
                weddingWebsite.cardChecked = true
                if (website.couplePath == null) {
                    addPlaceholderText(weddingWebsite)
                } else {
                    showCardPreview(
                        view = weddingWebsite,
                        adminUrl = website.path,
                        coupleUrl = website.couplePath,
                        premiumUrl = website.premiumUrl,
                    )
                }
            }
        }
    }

    private fun showCardPreview(
        view: CheckCardView,
        adminUrl: String?,
        coupleUrl: String?,
        premiumUrl: String?,
    ) {
        val cardPreviewView =
            CardPreviewView(view.context)
                .apply {
                    setTitle(adminUrl)
                    // A non-empty premiumUrl wins as the body, otherwise coupleUrl is used. The
                    // title shows only when premiumUrl is null or empty. Example: premiumUrl ""
                    // and coupleUrl "c" give body "c" with the title visible.
                    setBody(premiumUrl?.takeUnless { it.isEmpty() } ?: coupleUrl)
                    viewBinding.tvTitle.visibleOrGone(premiumUrl.isNullOrEmpty())
                }
        view.apply {
            setContent(cardPreviewView)
            setSafeOnClickListener {
                // A tap here only ever checks the card and never unchecks it.
                if (cardChecked.not()) {
                    cardChecked = true
                }
            }
        }
    }

    private fun selectCard(messageMode: MessageMode) {
        binding?.apply {
            // WEDDING_WEBSITE and PUBLIC_URL each check exactly one card. Any other mode unchecks
            // both.
            weddingWebsite.cardChecked = messageMode == MessageMode.WEDDING_WEBSITE
            requestRsvp.cardChecked = messageMode == MessageMode.PUBLIC_URL
        }
    }
}
