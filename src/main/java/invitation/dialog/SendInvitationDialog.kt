/*
 * Previews an online invitation and lets the user pick guests to send it to. The factory sets the
 * template id, invitation input, event name, website and a completion callback as plain fields
 * before the dialog is shown. Once the view exists, the layout is filled from those fields and the
 * view model's state is observed. Adding guests opens a guest selection dialog whose save sends
 * invitations through the view model; that dialog can open an add-guest dialog, which returns to
 * selection after saving. A content state of UiState.Idle runs the callback and closes the dialog,
 * and known errors show a snackbar.
 */
package invitation.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.state3.InvitationFailure
import app.state3.UiState
import databinding.SendInvitationBinding
import resources.ColorRes
import resources.LayoutRes
import resources.StringRes
import resources.StyleRes
import com.bravatec.android.lib.accessibility.extensions.addAccessibilityTitle
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDateTime
import guestlist.addguest.view.AddGuestFragment
import guestlist3.GuestSelectionDialogFragment
import invitation.viewmodel.InvitationActions
import invitation.viewmodel.InvitationTemplateViewModel
import quarilin.QuariLinDialogFragment
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SendInvitationDialog : DialogFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing while no view exists.
     */
    private var binding: SendInvitationBinding? = null
    /**
     * Read by populateViews whenever the input is non-null, so newInstance must set it before the
     * view is created.
     */
    private lateinit var weddingWebsite: WeddingWebsite
    private var templateId: Int? = null
    private var sendInvitationInput: SendInvitationInput? = null
    private var onInvitationSent: (() -> Unit)? = null
    private var eventName: String? = null

    /**
     * The delegate builds the view model lazily on first access, so templateId and
     * sendInvitationInput must already be set when observeViewState first reads viewModel.
     */
    private val viewModel: InvitationActions by viewModel<InvitationTemplateViewModel> {
        parametersOf(
            templateId,
            sendInvitationInput
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleRes.dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is attached later in onViewCreated rather than during inflation.
        return inflater.inflate(LayoutRes.sendInvitationDialog, container, false)
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the fragment from holding the view hierarchy after the view
        // is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SendInvitationBinding.bind(view)
        // Views are filled before observing, so the first delivered state acts on a populated
        // layout.
        populateViews()
        observeViewState()
    }

    private fun handleContent(content: ViewState.Content<*>) {
        // Only an Idle value counts as a finished send; any other content value leaves the dialog
        // open and unchanged.
        when (content.value) {
            is UiState.Idle -> {
                onInvitationSent?.invoke()
                dismiss()
            }

            else -> Unit
        }
    }

    private fun showSnackbar(messageRes: Int) {
        binding?.root?.customSnackbar(
            title = getString(messageRes),
            textColorResId = ColorRes.snackbarText,
            colorResId = ColorRes.snackbarBackground
        )?.show()
    }

    private fun handleError(state: ViewState.Error<*>) {
        // Error types not listed here produce no message.
        when (state.error) {
            is ErrorResponse.Unexpected,
            is InvitationFailure.ThrowableFailure -> {
                showSnackbar(StringRes.unexpectedError)
            }

            is ErrorResponse.NoInternet -> {
                showSnackbar(StringRes.noInternetConnection)
            }
        }
    }

    private fun populateViews() {
        binding?.let { binding ->
            sendInvitationInput?.let { input ->
                val coverUrl = input.coverUrl
                // A null or empty cover URL leaves the image as inflated.
                if (!coverUrl.isNullOrEmpty())
                    binding.coverImage.loadUrl(coverUrl)

                binding.title.text = input.title
                binding.names.text = "${input.userName} & ${input.partnerName}"
                // The event row is hidden for a null or empty name, though its text is still
                // assigned.
                binding.event.visibleOrGone(eventName.isNullOrEmpty().not())
                binding.event.text = eventName
                // A null date leaves the date text null.
                binding.date.text = input.date?.toDateTime("MMMM dd, yyyy")
                binding.location.text = input.location
                binding.message.text = input.message
                binding.confirmAssistance.visibleOrGone(input.includeRsvp)
                binding.websiteLink.apply {
                    val premiumUrl = weddingWebsite.premiumUrl.orEmpty()
                    val couplePath = weddingWebsite.couplePath.orEmpty()
                    // Without a premium URL, the site address is built from the base path and the couple's path
                    val url = when {
                        premiumUrl.isNotEmpty() -> premiumUrl
                        couplePath.isNotEmpty() -> "${weddingWebsite.path}/$couplePath"
                        else -> null
                    }
                    if (url != null) {
                        binding.websiteLink.text = "https://$url"
                        // OR-ing the underline flag keeps any paint flags already set on the text.
                        binding.websiteLink.paintFlags = binding.websiteLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        // With no URL built, the link is hidden only when couplePath is null; an
                        // empty couplePath leaves it visible with its layout text.
                        binding.websiteLink.visibleOrGone(weddingWebsite.couplePath != null)
                    }
                }

                // The whole website block follows includeWeddingWebsite, regardless of whether a
                // link was built above.
                binding.websiteContainer.visibleOrGone(input.includeWeddingWebsite)
            }
            binding.addGuests.setSafeOnClickListener { showBridaVex() }
            binding.backButton.setSafeOnClickListener { dismiss() }

            // Built after the title is set, so the accessibility title reads the invitation's
            // title followed by the dialog suffix.
            addAccessibilityTitle("${binding.title.text} ${getString(StringRes.accessibilityDialog)}")
        }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this) { state ->
            binding?.let {
                // Every state shows the content and hides the error view; the loading indicator
                // shows only for Loading.
                it.loading.visibleOrGone(state is ViewState.Loading)
                it.content.visible()
                it.error.gone()
            }
            when (state) {
                is ViewState.Content<*> -> handleContent(state)
                is ViewState.Error<*> -> handleError(state)
                else -> Unit
            }
        }
    }

    /**
     * Opens the add-guest dialog for the view model's event; saving reopens guest selection, while
     * delete does nothing.
     */
    private fun openAddGuest() {
        QuariLinDialogFragment.Factory.newInstance(
            eventId = viewModel.eventId,
            onPostDelete = {},
            onPostSaveChanges = { _, _, _, _ -> showBridaVex() },
            isEditMode = false
        ).show(childFragmentManager, AddGuestFragment::class.java.simpleName)
    }

    /**
     * The selected guest ids go to sendInvitations, whose outcome returns through viewState to
     * handleContent or handleError.
     */
    private fun showBridaVex() {
        GuestSelectionDialogFragment.create(
            messageOption = MessageOptions.SEND_ONLINE_INVITATION,
            eventId = viewModel.eventId,
            onAddGuest = ::openAddGuest,
            onSaveClick = { guestIds ->
                viewModel.sendInvitations(guestIds)
            }
        ).show(childFragmentManager, GuestSelectionDialogFragment::class.java.name)
    }

    /**
     * Fields are assigned directly on the new instance, so this is the path that sets
     * weddingWebsite before the view is created.
     */
    companion object Factory {
        fun newInstance(
            templateId: Int?,
            sendInvitationInput: SendInvitationInput,
            eventName: String,
            weddingWebsite: WeddingWebsite,
            onInvitationSent: (() -> Unit)?
        ) = SendInvitationDialog().apply {
            this.templateId = templateId
            this.sendInvitationInput = sendInvitationInput
            this.eventName = eventName
            this.weddingWebsite = weddingWebsite
            this.onInvitationSent = onInvitationSent
        }
    }
}
