/*
 * A dialog fragment shows guest groups as a selectable list and offers a pop-up menu of actions on
 * the current selection. onViewCreated hands the rows given to create to the view model, and from
 * then on the view model's viewState drives the screen. That state shows a loading indicator,
 * scrolls to the first selected guest when groups load, and closes the dialog after a deletion or
 * on Idle. The selection lives in the view model: each toggle in the adapter adds or removes a
 * guest there, and the menu actions read viewModel.guests. Results reach the host through the
 * nullable callback fields, and any callback left unset is skipped.
 */
package bridavex

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState

import app.ui.binding.PopUpListScreenBinding
import app.guestlist.items.GuestListItem
import guestlist.R
import guestlist.adapter.GuestListAdapter
import guestlist.items.GuestListGroupItem
import guestlist.state.GuestListError
import guestlist.state.GuestListState
import guestlist2.GuestListViewModel
import guestlist2.GuestTablesView
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import model.PopUpMenuItem
import inputform.InputFormItem
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.inputform.ItemPickerBottomSheet

class BridaVexDialog : DialogFragment() {

    // region Companion names
    companion object Factory {
        /**
         * The move option defaults to on and the status option to off. A null eventId is stored as
         * null in the bundle and reads back as null.
         */
        fun create(
            bridgeList: List<GuestListGroupItem>,
            eventId: Int? = null,
            moveOptionEnabled: Boolean = true,
            statusOptionEnabled: Boolean = false,
        ): BridaVexDialog {
            // The event id and options are kept in the arguments, which a fragment the system
            // recreates with the no-argument constructor gets back; the list of rows, which a
            // Bundle can't hold, is kept in a field of this instance only.
            return BridaVexDialog().apply {
                arguments = bundleOf(
                    "eventId" to eventId, "moveOptionEnabled" to moveOptionEnabled, "statusOptionEnabled" to statusOptionEnabled
                )
                // After the system recreates the fragment this field is null, so onViewCreated
                // falls back to an empty list.
                this.bridgeList = bridgeList
            }
        }
    }
    // endregion

    // region Callbacks
    var onGuestsSelected: ((List<Guest>) -> Unit)? = null
    /**
     * Receives the deleted guests when the view model reports GuestsDeleted, and runs before
     * onFinished.
     */
    var onGuestsChanged: ((List<Guest>) -> Unit)? = null
    /**
     * Invoked from onDismiss, so it runs on every way of closing, including after onFinished, the
     * toolbar close button or notifyGuestsSelected.
     */
    var onDismissed: (() -> Unit)? = null
    /**
     * Invoked just before dismiss when the view model reaches GuestsDeleted or Idle.
     */
    var onFinished: (() -> Unit)? = null
    // endregion

    // region Variables
    private var binding: PopUpListScreenBinding? = null

    /**
     * These getters read the arguments on every access. requireArguments throws if none were set,
     * so the fragment must be built through create.
     */
    private val moveOptionEnabled: Boolean get() = requireArguments().getBoolean("moveOptionEnabled")
    private val statusOptionEnabled: Boolean get() = requireArguments().getBoolean("statusOptionEnabled")
    /**
     * The cast yields null both when the stored value is null and when the key is absent.
     */
    private val eventId: Int? get() = requireArguments().get("eventId") as Int?

    private var bridgeList: List<GuestListGroupItem>? = null

    // endregion

    // View model scoped to this fragment, resolved with the event id as parameter
    val viewModel: GuestTablesView by lazy {
        // Lazy, so eventId is read from the arguments on first access; the first access is in
        // onViewCreated.
        getViewModel<GuestListViewModel>(
            null,
            parameters = { parametersOf(eventId) }
        ) as GuestTablesView
    }

    // region Lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.guest_selector_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is only inflated here and is bound later in onViewCreated.
        return inflater.inflate(R.layout.pop_up_list_screen, container, false)
    }

    override fun onDestroyView() {
        // Once binding is cleared, every binding?. call in this class becomes a no-op, so late
        // callbacks don't touch a destroyed view.
        this.binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = PopUpListScreenBinding.bind(view)

        // The rows go to the view model before the observer is attached in observeViewState.
        viewModel.showTables(bridgeList.orEmpty())

        setupViews()
        observeViewState()

        // The selection is cleared each time the view is created, so each showing starts with
        // nothing selected in the view model.
        viewModel.clearSelection()
    }
    // endregion

    // region Methods
    private fun handleError(error: Throwable?) {
        // Only these two error types open a dialog. Any other error, and null, are ignored.
        when (error) {
            is GuestListError.GuestListNotDeleted, is GuestListError.GuestListStatusNotChanged -> showErrorDialog(
                error
            )
            else -> return
        }
    }

    private fun handleResultObject(result: Any?) {
        when (result) {
            is GuestListState.GroupsLoaded -> {
                // The list is refreshed with the loaded groups and then scrolled to the first
                // selected guest.
                scrollToFirstSelected(result.groupList)
            }

            is GuestListState.GuestsDeleted -> {
                onGuestsChanged?.invoke(result.deletedGuestList)
                onFinished?.invoke()
                // Both callbacks run before dismiss, which then also triggers onDismissed.
                dismiss()
            }

            is GuestListState.Idle -> {
                onFinished?.invoke()
                dismiss()
            }

            else -> Unit
        }
    }

    /**
     * Each picker item's id is a Guest.Status value, so the picked status is passed straight on to
     * showTableDetails.
     */
    private fun showAddOptionsMenu() {
        val status = listOf(
            InputFormItem(
                id = Guest.Status.ATTENDING.value,
                name = getString(R.string.guest_status_attending)
            ),
            InputFormItem(
                id = Guest.Status.PENDING.value,
                name = getString(R.string.guest_status_pending)
            ),
            InputFormItem(
                id = Guest.Status.DECLINED.value,
                name = getString(R.string.guest_status_declined)
            )
        )
        ItemPickerBottomSheet.create(
            title = getString(R.string.guest_status_picker_title),
            initialItems = status,
            onItemClick = { item ->
                when (item.id) {
                    // Each branch passes the same value as item.id. An id matching no branch does
                    // nothing.
                    Guest.Status.ATTENDING.value -> viewModel.showTableDetails(Guest.Status.ATTENDING.value)
                    Guest.Status.PENDING.value -> viewModel.showTableDetails(Guest.Status.PENDING.value)
                    Guest.Status.DECLINED.value -> viewModel.showTableDetails(Guest.Status.DECLINED.value)
                }
            }
        ).show(childFragmentManager, "guest_selector_add_options")
    }

    private fun setupGuestList() {
        // If the view isn't bound yet, the list setup is skipped entirely.
        this.binding?.list?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
            // The same lazily resolved adapter is later updated by scrollToFirstSelected, so both
            // work on a single instance.
            val guestListItemAdapter = adapter.apply {
                // A true flag adds the guest to the selection and false removes it. Once the
                // selection is empty the dialog closes itself.
                guestSelectedListener = { guest, isSelected ->
                    if (isSelected) viewModel.addGuest(guest) else if (!isSelected) viewModel.removeGuest(
                        guest
                    )
                    if (viewModel.guests.isEmpty()) dismiss()
                }
                // Groups start collapsed, and selectMode lets rows report selection changes to
                // guestSelectedListener.
                expanded = false
                selectMode = true
            }

            recycler.adapter = guestListItemAdapter
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationContentDescription(R.string.navigation_close)
        // Dismissing here goes through onDismiss, so onDismissed runs but onFinished does not.
        toolbar.setNavigationOnClickListener {
            this.dismiss()
        }
    }

    val adapter: GuestListAdapter by lazy {
        // The adapter is resolved from Koin with the parameter false, once per fragment instance,
        // on first use.
        getKoin().get(GuestListAdapter::class, null) {
            parametersOf(false)
        }
    }

    private fun setupViews() {
        binding?.toolbar?.let {
            setupToolbar(it)
        }

        setupGuestList()
        // The menu is built after the list, and its options depend on the flags read from the
        // arguments.
        showPopUpMenu()
    }

    private fun scrollToFirstSelected(groups: List<GuestListGroupItem>) {
        // The items are replaced without a data-set-changed notification before the scroll
        // position is computed.
        this.adapter.updateItems(groups, notifyDataSetChanged = false)
        binding?.list?.let { guestListRecycler ->
            val guestList = groups.flatMap { it.subItems.orEmpty() }
            // The search flattens every group's subItems, treating null subItems as empty, and
            // picks the first GuestListItem whose guest is selected. A null guest or null flag
            // counts as not selected.
            val firstSelectedItem = guestList.filterIsInstance<GuestListItem>().firstOrNull {
                it.guest?.isSelected ?: false
            }
            val scrollPosition = this.adapter.getGlobalPositionOf(firstSelectedItem)
            guestListRecycler.scrollToPosition(scrollPosition)
        }
    }

    private fun observeViewState() {
        // The observer is bound to the fragment's lifecycle. Each emission first shows the loading
        // view only for the Loading state.
        viewModel.viewState.observe(this) { state ->
            this.binding?.loadingView?.let { loadingView ->
                loadingView.visibleOrGone(state == ViewState.Loading)
            }

            // Content values go to handleResultObject and Error states to handleError. Any other
            // state only affects the loading view.
            when (state) {
                is ViewState.Content<*> -> handleResultObject(state.value)
                is ViewState.Error<*> -> handleError(state.error)
                else -> {
                }
            }
        }
    }

    private fun showRemoveDialog() {
        // When the fragment has no context, no dialog is built or shown.
        context?.buildAlertDialog(
            title = R.string.remove_guests_dialog_title,
            negativeButton = AlertDialogButton(
                title = R.string.remove_guests_dialog_negative,
                listener = { dialog, _ ->
                    dialog.dismiss()
                    viewModel.hideLoading()
                }
            ),
            neutralButton = AlertDialogButton(
                title = R.string.cancel,
                listener = { dialog, _ -> dialog.dismiss() }
            )
        )?.apply {
            // The positive remove button is added only when a table is selected. Otherwise the
            // dialog offers just the negative and cancel buttons.
            if (viewModel.selectedTableId != null) {
                setPositiveButton(R.string.remove_guests_dialog_positive) { dialog, _ ->
                    dialog.dismiss()
                    // After confirmation the dialog closes and showEmptyState is requested from
                    // the view model.
                    viewModel.showEmptyState()
                }
            }
        }?.show()
    }

    fun showErrorDialog(error: Throwable) {
        // The retry button maps each error to a view model call: a failed deletion calls
        // showEmptyState, and a failed status change calls showTableDetails with error.newStatus.
        // Any other error only closes the dialog.
        context?.buildAlertDialog(
            title = R.string.error_dialog_title,
            positiveButton = AlertDialogButton(
                title = R.string.retry,
                listener = { dialog, _ ->
                    when (error) {
                        is GuestListError.GuestListNotDeleted -> viewModel.showEmptyState()
                        is GuestListError.GuestListStatusNotChanged -> viewModel.showTableDetails(
                            error.newStatus
                        )
                    }
                    dialog.dismiss()
                }
            ),
            negativeButton = AlertDialogButton(
                title = R.string.cancel,
                listener = { dialog, _ -> dialog.dismiss() }
            )
        )?.show()
    }

    fun notifyGuestsSelected(guests: List<Guest>) {
        // The host receives the guests first, then the fragment dismisses, which also fires
        // onDismissed.
        onGuestsSelected?.invoke(guests)
        dismiss()
    }
    // endregion

    fun showPopUpMenu() {
        // The options are added in a fixed order: move, then status, then remove. Only remove is
        // always present.
        binding?.popUpMenu?.let { popUpMenu ->
            val options = mutableListOf<PopUpMenuItem>()
            if (moveOptionEnabled) {
                options.add(
                    PopUpMenuItem(
                        drawableRes = R.drawable.ic_move,
                        title = getString(R.string.move_option_title),
                        contentActionDescription = getString(R.string.move_option_description),
                        onClick = {
                            val guests = viewModel.guests

                            if (guests.isNotEmpty()) {
                                // With an empty selection the move option does nothing, and the
                                // dialog stays open.
                                notifyGuestsSelected(guests)
                            }
                        }
                    )
                )
            }

            if (statusOptionEnabled) {
                options.add(
                    PopUpMenuItem(
                        drawableRes = R.drawable.ic_status,
                        title = getString(R.string.status_option_title),
                        contentActionDescription = getString(R.string.status_option_description),
                        onClick = {
                            if (viewModel.guests.isNotEmpty()) {
                                // The status picker opens only when at least one guest is
                                // selected.
                                showAddOptionsMenu()
                            }
                        }
                    )
                )
            }

            options.add(
                PopUpMenuItem(
                    drawableRes = R.drawable.ic_remove,
                    title = getString(R.string.remove_option_title),
                    contentActionDescription = getString(R.string.remove_option_description),
                    onClick = {
                        if (viewModel.guests.isNotEmpty()) {
                            // The remove confirmation opens only when at least one guest is
                            // selected.
                            showRemoveDialog()
                        }
                    }
                )
            )
            // The menu is handed the options built for the current flags.
            popUpMenu.setItems(options)
        }
    }

}
