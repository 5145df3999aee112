/*
 * Shows a full-screen dialog that lists an event's guests for either requesting RSVPs or sending
 * online invitations, chosen by the MessageOptions value in its arguments. newInstance puts the
 * option and event id into the arguments and keeps the two callbacks in fields. onViewCreated
 * binds the layout, wires the toolbar, search field, list and header, then observes the guest view
 * model's view state before asking it to load guests. Selecting guests rebuilds a row of removable
 * chips and enables the first menu item. That item opens a message dialog for the selected ids,
 * whose callback closes this dialog and runs onSend.
 */
package guestlist3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.guestlist.contacts.GuestListAdapter
import app.guestlist.email.GuestEntityValidator
import app.guestlist.email.RsvpGuestEmailViewModel
import app.guestlist.viewmodel.GuestListView
import app.guestlist.viewmodel.GuestListViewModel
import app.toolbar.ToolbarHost
import app.ui.binding.GuestListDialogBinding as GuestListBinding
import app.checkcard.accessibility.RequestRsvpMessageDialogFragment
import bif.form.BifEditDialog
import bif.form.EmailFormResult
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import guestlist.R
import guestlist.state2.SealedState
import guestlist4.RequestRSVPDialogAccessibility
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GuestListDialogFragment : DialogFragment(), RequestRSVPDialogAccessibility, ToolbarHost {

    private var _binding: GuestListBinding? = null
    private var adapter: GuestListAdapter? = null

    /**
     * Read from the arguments on every access, so it is available again after the system recreates
     * the fragment.
     */
    private val messageOption: MessageOptions get() = requireArguments().getSerializable("messageOption") as MessageOptions
    private var onAddGuest: (() -> Unit)? = null
    private var onSend: (() -> Unit)? = null

    /**
     * Koin resolves this lazily, so eventId is read from the arguments on first access, in
     * setupViews. A null eventId is passed through as it is.
     */
    private val guestListViewModel: GuestListView by viewModel<GuestListViewModel> {
        parametersOf(eventId)
    }
    private val guestFormViewModel: GuestEntityValidator by viewModel<RsvpGuestEmailViewModel>()

    /**
     * Like messageOption, this is kept in the arguments, which a fragment recreated by the system
     * gets back; the callbacks, which a Bundle can't hold, live in fields of this instance only.
     */
    private val eventId: Int? get() = requireArguments().get("eventId") as Int?

    val isBackEnabled = true
    /**
     * Evaluated once, on first access, and then kept.
     */
    private val appBar: AppBarLayout? by lazy { _binding?.appBarLayout }

    override fun getAppBarLayout(): AppBarLayout? = appBar

    override fun shouldExpandAppBar() = false

    override val viewBinding: GuestListBinding? get() = _binding

    override val lifecycleScope: LifecycleCoroutineScope get() = lifecycle.coroutineScope

    /**
     * A getter, so the list is collected again on every read.
     */
    override val accessibilityViews: List<View> get() = collectAccessibilityViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.GuestListDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container; the binding is created from this view in
        // onViewCreated.
        return inflater.inflate(R.layout.guest_list_dialog, container, false)
    }

    override fun onDestroyView() {
        // Cleared before the view goes away so no view is reached through the binding afterwards.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = GuestListBinding.bind(view)
        setupViews()
        observeViewState()
        // Loading starts only after the observer is registered and the views are set up.
        guestListViewModel.loadGuests()
    }

    private fun setupViews() {
        _binding?.toolbar?.apply {
            // Both when blocks over messageOption cover its two values, so the title and menu
            // always match the mode.
            val toolbarTitle = getString(
                when (messageOption) {
                    MessageOptions.REQUEST_RSVP -> R.string.title_request_rsvp
                    MessageOptions.SEND_ONLINE_INVITATION -> R.string.title_send_online_invitation
                }
            )

            val navigationContentDescription = R.string.navigation_content_description

            // Navigation dismisses the dialog; the last callback scrolls the list back to the
            // first item.
            setupToolbar(
                this,
                toolbarTitle,
                { dismiss() },
                navigationContentDescription,
                { _binding?.recyclerView?.scrollToPosition(0) }
            )

            inflateMenu(
                when (messageOption) {
                    MessageOptions.REQUEST_RSVP -> R.menu.menu_request_rsvp
                    MessageOptions.SEND_ONLINE_INVITATION -> R.menu.menu_send_online_invitation
                }
            )
            // Called with its default false, so the first menu item starts disabled until a guest
            // is selected.
            updateMenuState()
        }

        setupSearchField()
        setupRecyclerView()
        setupAddGuestButton()

        _binding?.emptyMessage?.text = when (messageOption) {
            MessageOptions.REQUEST_RSVP -> getString(R.string.request_rsvp_message)
            MessageOptions.SEND_ONLINE_INVITATION -> getString(R.string.send_online_invitation_message)
        }

        _binding?.connectionErrorView?.bindLifecycle(guestListViewModel, this)
        // The list stays hidden until the first view state arrives and shows it.
        _binding?.recyclerView?.gone()

        // Accessibility views stay disabled until updateGuestList calls prepareForAccessibility.
        disableAccessibilityViews()
    }

    private fun setupSearchField() {
        _binding?.searchField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change passes the whole current text to filterGuests; a null text is
                // skipped.
                s?.toString()?.let(guestListViewModel::filterGuests)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupRecyclerView() {
        // The adapter is built once over filteredGuests; later changes reach the list through
        // notify calls, not a new adapter.
        adapter = GuestListAdapter(
            items = guestListViewModel.filteredGuests,
            onContactSelected = ::onGuestSelectionChanged,
            onAddEmail = { guest ->
                showEmailForm(guest)
            }
        )
        _binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The qualified name is needed because inside apply a bare adapter means the
            // RecyclerView's own property.
            adapter = this@GuestListDialogFragment.adapter
            hideKeyboardOnScroll(_binding?.searchField)
        }
    }

    private fun observeViewState() {
        guestListViewModel.viewState.observe(this) { state ->
            _binding?.run {
                // The spinner shows only for Loading; every other state hides it.
                loadingView.visibleOrGone(state is ViewState.Loading)

                recyclerView.visible()
                // Every state first shows the list and hides the error view; the Error branch
                // below then reverses both, so this order matters.
                connectionErrorView.hide()
            }

            when (state) {
                is ViewState.Content<*> -> (state.value as? SealedState)?.let { handleState(it) }
                is ViewState.Error<*> -> showErrorState(state.error)
                else -> Unit
            }
        }
    }

    private fun handleState(state: SealedState) {
        when (state) {
            is SealedState.EmptyState -> updateGuestList(state)
            else -> Unit
        }
    }

    private fun updateGuestList(state: SealedState.EmptyState) {
        _binding?.run {
            recyclerView.adapter?.notifyDataSetChanged()
            // With zero guests the header with the add button is shown and every menu item hidden;
            // with one or more, the reverse.
            selectionHeader.root.visibleOrGone(guestListViewModel.guests.isEmpty())
            toolbar.menu?.forEach { item ->
                item.isVisible = guestListViewModel.guests.isNotEmpty()
            }
        }
        // Passes whether the guest list is empty.
        prepareForAccessibility(guestListViewModel.guests.isEmpty())
    }

    private fun onGuestSelectionChanged() {
        // The menu item is enabled when at least one guest is selected, e.g. one selected gives
        // true, none gives false.
        updateMenuState(guestListViewModel.selectedGuests.isNotEmpty())
        updateSelectedChips(guestListViewModel.selectedGuests)
    }

    private fun updateSelectedChips(guests: List<RSVPGuest>) {
        _binding?.selectedChipsScroll?.visibleOrGone(guests.isNotEmpty())
        _binding?.emptyMessage?.visibleOrGone(guests.isEmpty())
        _binding?.chipGroup?.let { chipGroup ->
            chipGroup.removeAllViews()
            guests.forEach { guest ->
                val chip = layoutInflater.inflate(R.layout.item_guest_chip, chipGroup, false) as Chip
                chip.apply {
                    text = guest.fullName()
                    isClickable = false
                    isCheckedIconVisible = false
                    isChipIconVisible = false
                    isCloseIconVisible = true
                    // Read aloud as the guest's name followed by the remove hint, while the chip
                    // shows the full name.
                    contentDescription = "${guest.name} ${getString(R.string.remove_guest_content_description)}"
                    chipGroup.addView(this)
                    setOnCloseIconClickListener {
                        // Deselecting and calling onGuestSelectionChanged rebuilds the chips,
                        // which drops this one and updates the menu.
                        guest.isSelected = false
                        onGuestSelectionChanged()
                        // The row is redrawn at the guest's position in the adapter's items so its
                        // selection state matches.
                        adapter?.let { guestAdapter ->
                            guestAdapter.notifyItemChanged(guestAdapter.items.indexOf(guest))
                        }
                        chipGroup.playAccessibilitySpeaker(
                            "${guest.name} ${getString(R.string.guest_removed_announcement)}"
                        )
                    }
                }
            }
        }
    }

    private fun updateMenuState(enabled: Boolean = false) {
        // Takes the first item of whichever menu was inflated as the action to enable or disable.
        val removeAction = _binding?.toolbar?.menu?.getItem(0)
        removeAction?.isEnabled = enabled

        // The listener is set again on each call; only action_remove is handled and consumed,
        // other items return false.
        _binding?.toolbar?.setSafeOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_remove -> {
                    // Only the ids of the selected guests are passed on.
                    val guests = guestListViewModel.selectedGuests.map { it.id }
                    showRemoveGuestsDialog(guests)
                    true
                }
                else -> false
            }
        }
    }

    private fun setupAddGuestButton() {
        _binding?.selectionHeader?.headerTitle?.text = when(messageOption) {
            MessageOptions.REQUEST_RSVP -> getString(R.string.request_rsvp_button)
            MessageOptions.SEND_ONLINE_INVITATION -> getString(R.string.send_online_invitation_button)
        }

        _binding?.selectionHeader?.addGuestButton?.setOnClickListener {
            // The dialog closes first; the callback runs only if one was passed to newInstance.
            dismiss()
            onAddGuest?.invoke()
        }
    }

    private fun showErrorState(e: Throwable) {
        _binding?.recyclerView?.gone()

        // Only ErrorResponse.NoInternet counts as no connection; every other error takes the other
        // branch.
        val isNoInternet = e is ErrorResponse.NoInternet

        // The formatter gets the negated flag and a fixed tag string; the error view gets the flag
        // itself and the message.
        val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            !isNoInternet, "ImportContactsDialogFragment", null
        )

        _binding?.connectionErrorView?.show(isNoInternet, message)
    }

    private fun showEmailForm(guest: RSVPGuest) {
        // Shown through childFragmentManager, so the form belongs to this dialog.
        BifEditDialog.createEmailForm(
            model = guest.toEmailFormEntity(),
            viewModel = guestFormViewModel,
            errorMessage = { isNoInternet ->
                DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNoInternet, "EmailFormBottomSheetDialog", null
                )
            },
            onSuccess = { formResult ->
                guest.email = (formResult as? EmailFormResult.Success)?.email ?: ""
                adapter?.let { guestAdapter ->
                    guestAdapter.notifyItemChanged(guestAdapter.items.indexOf(guest))
                }
            },
            onDelete = { showDeleteGuestDialog(guest) },
            title =  guest.fullName(),
            toolbarText = getString(R.string.email_form_title),
            32,
            false
        ).show(childFragmentManager, BifEditDialog::class.java.name)
    }

    private fun showDeleteGuestDialog(guest: RSVPGuest) {
        // No dialog appears when the fragment has no context.
        context?.buildAlertDialog(
            title = R.string.delete_guest_title,
            message = R.string.delete_guest_message,
            positiveButton = AlertDialogButton(
                title = R.string.cancel,
                listener = { dialog, _ -> dialog.dismiss() }
            ),
            negativeButton = AlertDialogButton(
                title = R.string.delete,
                listener = { dialog, _ ->
                    dialog.dismiss()
                    guestListViewModel.removeGuest(guest)
                }
            )
        )?.show()
    }

    private fun showRemoveGuestsDialog(ids: List<Int>) {
        // Its callback first closes this dialog and then runs onSend, if one was given.
        RequestRsvpMessageDialogFragment.create(ids) {
            dismiss()
            onSend?.invoke()
        }.show(
            childFragmentManager, RequestRsvpMessageDialogFragment::class.java.simpleName
        )
    }

    companion object Factory {
        /**
         * Every value is set on the new instance before it is shown, so onCreate and the
         * view-model factory see them; the option and event id go into the arguments.
         */
        fun newInstance(
            messageOption: MessageOptions,
            eventId: Int? = null,
            onAddGuest: (() -> Unit)? = null,
            onSend: (() -> Unit)? = null,
        ) = GuestListDialogFragment().apply {
            // A null eventId is stored as null and read back as null by the eventId getter.
            arguments = bundleOf("messageOption" to messageOption, "eventId" to eventId)
            this.onAddGuest = onAddGuest
            this.onSend = onSend
        }
    }
}
