/*
 * Shows a dialog that lists an event's guests, filters them as the user types, and lets the user
 * pick guests, who then appear as removable chips. Factory.create stores the message option, event
 * id and two callbacks. onViewCreated then builds the views, starts observing
 * guestViewModel.viewState and asks it to load guests. Selection state lives on each RSVPGuest and
 * is read back through guestViewModel.selectedGuests. The toolbar's done item, the chips and the
 * list adapter are all refreshed from that state. Tapping done passes the selected guest ids to
 * onSaveClick.
 */
package guestlist3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.toolbar.ToolbarDialogFragment
import app.guestlist.contacts.GuestListAdapter
import app.guestlist.email.GuestEntityValidator
import app.guestlist.email.RsvpGuestEmailViewModel
import app.guestlist.viewmodel.GuestListView
import app.guestlist.viewmodel.GuestListViewModel
import guestlist.state2.SealedState
import guestlist4.SendOnlineInvitationsDialogAccessibility
import app.ui.binding.GuestSelectionDialogBinding
import bif.form.BifEditDialog
import bif.form.EmailFormResult
import guestlist.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

class GuestSelectionDialogFragment: ToolbarDialogFragment(), SendOnlineInvitationsDialogAccessibility {
    /**
     * Created lazily on first access with eventId as its parameter, so eventId must already be set
     * by Factory.create before onViewCreated first touches the view model.
     */
    private val guestViewModel: GuestListView by viewModel<GuestListViewModel> { parametersOf(eventId) }
    private val emailFormViewModel: GuestEntityValidator by viewModel<RsvpGuestEmailViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView; every later use goes through a safe
     * call, so callbacks arriving after teardown touch no views.
     */
    override var viewBinding: GuestSelectionDialogBinding? = null
    private val appBar: AppBarLayout? by lazy { viewBinding?.appBar }
    private var guestAdapter: GuestListAdapter? = null
    private var onSaveClick: ((List<Int>) -> Unit)? = null
    private var onAddGuest: (() -> Unit)? = null
    private var eventId: Int? = null
    /**
     * Chooses the toolbar title, the done text and the empty-selection text; REQUEST_RSVP is used
     * when create is never called.
     */
    private var messageOption: MessageOptions = MessageOptions.REQUEST_RSVP
    override val lifecycleScope: LifecycleCoroutineScope get() = lifecycle.coroutineScope
    /**
     * Recomputed on every read rather than cached.
     */
    override val accessibilityViews: List<View> get() = collectAccessibilityViews()
    override fun shouldExpandAppBar() = false
    override fun getAppBarLayout(): AppBarLayout? = appBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = GuestSelectionDialogBinding.inflate(inflater, container, false)
        .also { this.viewBinding = it }.root

    override fun onDestroyView() {
        // Cleared before the superclass teardown so the fragment does not keep the destroyed view
        // hierarchy alive.
        this.viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewBinding?.prepareAccessibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.setupViews()
        // Observation starts before loadGuests, so the states that loading produces reach the
        // views.
        observeViewState()

        guestViewModel.loadGuests()
    }

    private fun observeViewState() {
        // Every state first resets the layout: the loading view shows only for Loading, the list
        // is made visible and the error view is hidden. An Error then hides the list again in
        // showError.
        guestViewModel.viewState.observe(this) { viewState ->
            viewBinding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
            viewBinding?.recyclerGuests?.visible()
            viewBinding?.indicatingStateNativeErrorView?.hide()

            if (viewState is ViewState.Content<*>) {
                // Content whose value is not a SealedState is ignored, and only GuestsLoaded
                // causes a refresh.
                val guestListState = viewState.value as? SealedState
                if (guestListState != null) {
                    handleViewState(guestListState)
                }
            } else if (viewState is ViewState.Error<*>) {
                showError(viewState.error)
            }
        }
    }

    /**
     * Of the SealedState values, only EmptyState triggers a refresh here; every other variant is
     * ignored.
     */
    private fun handleViewState(viewState: SealedState) {
        if (viewState is SealedState.EmptyState) {
            onGuestsLoaded(viewState)
        }
    }

    fun GuestSelectionDialogBinding.setupViews() {
        setupToolbar()
        setupFilterField()
        setupGuestList()
        setupDoneButton()
        // This when is used as an expression with no else branch, so it must cover every
        // MessageOptions value; the same holds for the title and done-text choices below.
        val emptyContentTextId = when (messageOption) {
            MessageOptions.REQUEST_RSVP -> R.string.request_rsvp_empty_contacts_content
            MessageOptions.SEND_ONLINE_INVITATION -> R.string.online_invitation_empty_contacts_content
        }
        textViewNoGuestSelected.setText(emptyContentTextId)
        indicatingStateNativeErrorView.bindLifecycle(guestViewModel, this@GuestSelectionDialogFragment)
        // The list stays hidden until the first view state reaches the observer, which makes it
        // visible.
        recyclerGuests.gone()
    }

    fun GuestSelectionDialogBinding.setupToolbar() =
        toolbarGuestSelection.apply {
            setupToolbar(
                this,
                getString(
                    when (messageOption) {
                        MessageOptions.REQUEST_RSVP -> R.string.request_rsvp_title
                        MessageOptions.SEND_ONLINE_INVITATION -> R.string.online_invitation_title
                    }
                ),
                { dismiss() }
            )

            setSafeOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_item_done -> {
                        // Maps the selected guests to their ids, so guests with ids 4 and 9 give
                        // [4, 9]. The dialog itself is not dismissed here.
                        onSaveClick?.invoke(guestViewModel.selectedGuests.map { it.id })
                        // Returning true marks the done item as handled; any other item returns
                        // false.
                        true
                    }
                    else -> false
                }
            }
        }

    fun GuestSelectionDialogBinding.setupDoneButton() {
        with(layoutDoneAddGuest) {
            textViewDone.text = when (messageOption) {
                MessageOptions.REQUEST_RSVP -> getString(R.string.send_rsvp_title)
                MessageOptions.SEND_ONLINE_INVITATION -> getString(R.string.send_online_invitation_title)
            }
            // The method reference fits View.OnClickListener because onAddGuestClick takes the
            // clicked View.
            imageViewAdd.setOnClickListener(::onAddGuestClick)
        }
    }

    fun GuestSelectionDialogBinding.setupFilterField() {
        editTextFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Each text change re-filters with the whole current text, not just the changed span;
            // a null sequence does nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                s?.let { guestViewModel.filterGuests(it.toString()) } ?: Unit

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun onAddGuestClick(v: View) {
        // The dialog is dismissed before onAddGuest runs, so the callback acts after this dialog
        // is closing.
        dismiss()
        onAddGuest?.invoke()
    }

    fun GuestSelectionDialogBinding.setupGuestList() {
        // The adapter receives the view model's filtered list plus two callbacks: one for
        // selection changes and one that opens the email form for a guest.
        guestAdapter = GuestListAdapter(
            guestViewModel.filteredGuests,
            ::onGuestSelectionChanged,
            { guest -> showEmailForm(guest) }
        )
        recyclerGuests.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = guestAdapter
            this.hideKeyboardOnScroll(editTextFilter)
        }
    }

    private fun showError(error: Throwable) {
        viewBinding?.recyclerGuests?.gone()
        // The no-internet flag is used twice. For ErrorResponse.NoInternet the formatter receives
        // false while the error view is shown with true; any other Throwable reverses both values.
        val isNoInternetError = error is ErrorResponse.NoInternet
        val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            !isNoInternetError,
            "ImportContactsDialogFragment",
            null
        )
        viewBinding?.indicatingStateNativeErrorView?.show(isNoInternetError, message)
    }

    private fun onGuestsLoaded(state: SealedState.EmptyState) {
        viewBinding?.let { bindings ->
            bindings.recyclerGuests.adapter?.notifyDataSetChanged()
            // The done/add-guest layout is shown only when the filtered list is empty, for example
            // after a filter that matches nobody.
            bindings.layoutDoneAddGuest.root.visibleOrGone(guestViewModel.filteredGuests.isEmpty())
        }
        // Accessibility preparation uses the full guest list, not the filtered one.
        prepareForAccessibility(guestViewModel.guests.isEmpty())
    }

    private fun onGuestSelectionChanged() {
        val hasSelectedGuests = guestViewModel.selectedGuests.isNotEmpty()
        // The done item is enabled and drawn in black when at least one guest is selected;
        // otherwise it is disabled and drawn in grey.
        viewBinding?.toolbarGuestSelection?.enableMenuItem(
            R.id.menu_item_done,
            hasSelectedGuests,
            R.color.ui_black,
            R.color.ui_grey_80
        )
        renderSelectedGuests(guestViewModel.selectedGuests)
    }

    private fun renderSelectedGuests(selectedGuests: List<RSVPGuest>) {
        viewBinding?.let { bindings ->
            bindings.scrollSelectedGuests.visibleOrGone(selectedGuests.isNotEmpty())
            bindings.textViewNoGuestSelected.visibleOrGone(selectedGuests.isEmpty())

            bindings.chipGroupSelectedGuests.apply {
                // Chips are rebuilt from scratch on every change, so their order always follows
                // selectedGuests and no stale chip survives a removal.
                removeAllViews()
                selectedGuests.forEach { guest ->
                    val chip = layoutInflater.inflate(R.layout.chip_guest, this, false) as Chip
                    chip.apply {
                        text = guest.name
                        isClickable = false
                        isCheckedIconVisible = false
                        isChipIconVisible = false
                        isCloseIconVisible = true
                        contentDescription = guest.name + " " + getString(R.string.press_close_to_remove_guest_description)
                    }
                    addView(chip)

                    // The listener keeps a reference to its own guest, so closing a chip deselects
                    // exactly that guest.
                    chip.setOnCloseIconClickListener { onChipCloseClicked(guest, this) }
                }
            }
        }
    }

    private fun onChipCloseClicked(guest: RSVPGuest, chipGroup: ChipGroup) {
        // Deselection writes straight to the guest. onGuestSelectionChanged then re-reads
        // selectedGuests to update the toolbar and rebuild the chips, and the adapter redraws only
        // that guest's row.
        guest.isSelected = false
        onGuestSelectionChanged()
        this.guestAdapter?.let {
            it.notifyItemChanged(it.items.indexOf(guest))
        }
        // Announces the removal on the chip group, because the chip that was tapped has just been
        // rebuilt away.
        chipGroup.playAccessibilitySpeaker(guest.name + " " + getString(R.string.chip_removed_title))
    }

    private fun showEmailForm(guest: RSVPGuest) {
        // The form gets the guest's email entity, the email validator view model, an error-message
        // formatter, a result handler, a delete handler, the guest's full name as title, a hint
        // and two further settings. The result handler stores the email from a Success result, and
        // any other result sets the email to an empty string.
        BifEditDialog.create(
            guest.toEmailFormEntity(),
            emailFormViewModel,
            { tracked ->
                DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !tracked,
                    "EmailFormBottomSheetDialog",
                    null
                )
            },
            { formResult ->
                guest.email = (formResult as? EmailFormResult.Success)?.email ?: ""
                // Only the edited guest's row is redrawn, located by its position in the adapter's
                // items.
                this.guestAdapter?.let {
                    it.notifyItemChanged(it.items.indexOf(guest))
                }
            },
            {
                // The form's delete action does not remove the guest directly; it asks for
                // confirmation first.
                showRemoveGuestDialog(guest)
            },
            guest.fullName(),
            getString(R.string.email_hint),
            32,
            false
        ).show(childFragmentManager, BifEditDialog::class.java.name)
    }

    private fun showRemoveGuestDialog(guest: RSVPGuest) {
        // The positive button cancels and the negative button removes, and the guest is removed
        // only after the dialog closes. Without a context, nothing is shown.
        context?.buildAlertDialog(
            R.string.remove_guest_title,
            R.string.remove_guest_message,
            positiveButton = AlertDialogButton(R.string.cancel_title) { dialog, _ -> dialog.dismiss() },
            negativeButton = AlertDialogButton(R.string.remove_title) { dialog, _ ->
                dialog.dismiss()
                guestViewModel.removeGuest(guest)
            }
        )?.show()
    }

    companion object Factory {
        /**
         * The values are stored on the new instance before it is returned; they are read later
         * when the view is built and when the user acts.
         */
        fun create(
            messageOption: MessageOptions,
            eventId: Int?,
            onAddGuest: (() -> Unit)?,
            onSaveClick: ((List<Int>) -> Unit)?,
        ) = GuestSelectionDialogFragment().apply {
            this.messageOption = messageOption
            this.eventId = eventId
            this.onAddGuest = onAddGuest
            this.onSaveClick = onSaveClick
        }
    }
}
