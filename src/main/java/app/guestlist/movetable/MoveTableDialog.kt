/*
 * Lists the tables the selected guests can move to and runs the move when one is picked. On view
 * creation, the toolbar and adapter are set up, the view model's table info fills the list, and
 * its view state is observed. Each tap updates the view model's selection and calls
 * moveGuestToTable. Loading shows a spinner, Error opens an alert, and Content calls back and
 * closes the dialog.
 */
package app.guestlist.movetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.guestlist.movetable2.MoveTableViewModel
import app.toolbar.ToolbarDialogFragment
import app.ui.binding.MoveTableBinding
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.addTo
import expandable.adapter.ExpandableItemAdapter
import flexible.items.ExpandableHeaderItem
import guestlist.items2.GuestTablesSection
import guestlist.items2.MoveTableItem
import guestlist.items2.TitleSection
import guestlist.model.MoveTableError
import guestlist.model.AssignTablesParams
import guestlist.resources.R
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.DorleNiaInfo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MoveTableDialog : ToolbarDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, so every use goes
     * through a null check.
     */
    private var binding: MoveTableBinding? = null

    private val adapter by inject<ExpandableItemAdapter> {
        parametersOf(false)
    }

    /**
     * Handed to the view model as its parameter when viewModel is first read in setupViews, so
     * newInstance must set it before the view is created.
     */
    private var inputState: AssignTablesParams? = null
    var dismissCallback: (() -> Unit)? = null

    private val viewModel: MoveTableViewModel by viewModel<MoveTableViewModel> {
        parametersOf(inputState)
    }

    private var dismissAllowed = false

    private val appBar by lazy { binding?.appBar }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return MoveTableBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
    }

    override fun getAppBarLayout(): AppBarLayout? = appBar

    override fun shouldExpandAppBar(): Boolean = dismissAllowed

    /**
     * Attaches the adapter to the list before populateTables fills it, then starts observing the
     * view state.
     */
    private fun MoveTableBinding.setupViews() {
        setupToolbar()
        setupAdapter()
        with(viewModel) {
            populateTables(getTableInfo())
            observeViewState()
        }
    }

    private fun MoveTableBinding.setupToolbar() {
        setupToolbar(toolbar, onBackClick = { dismiss() })
    }

    private fun MoveTableBinding.setupAdapter() {
        recyclerView.adapter = adapter
    }

    private fun populateTables(info: DorleNiaInfo) {
        val items = mutableListOf<ExpandableHeaderItem>()
        val guestsToMoveCount = info.selectedGuests

        val availableTables = TitleSection(
            title = getString(R.string.move_table_available_tables_title, guestsToMoveCount),
            info.enabledTables.map {
                MoveTableItem(it, hasSeatsAvailable = true, onTableSelected = { tableId, isSelected ->
                    when (isSelected) {
                        // Selecting a table stores its id, and a null id is ignored. Deselecting
                        // clears the selection. In both cases moveGuestToTable runs at once, and
                        // its outcome arrives through the view state.
                        true -> tableId?.let { viewModel.selectTable(it) }
                        else -> viewModel.clearSelection()
                    }
                    viewModel.moveGuestToTable()
                })
            } + MoveTableItem(onTableSelected = { tableId, _ ->
                tableId?.let { viewModel.selectTable(it) }
                viewModel.moveGuestToTable()
            }, isLastItem = true)
        )
        // Each section is added only when it has sub items, so an empty section is left out of the
        // list.
        availableTables.takeIf { it.hasSubItems() }?.addTo(items)

        // Disabled tables are built without a selection callback.
        val unAvailableTables = GuestTablesSection(
            info.disabledTables.map { MoveTableItem(table = it) }
        )
        unAvailableTables.takeIf { it.hasSubItems() }?.addTo(items)

        adapter.setItems(items, false)
    }

    private fun MoveTableViewModel.observeViewState() = observeWith(getViewState(), observeScheduler) {
        // The loading view is visible only while the state is Loading and is hidden for every
        // other state.
        binding?.loadingView?.visibleOrGone(it is ViewState.Loading)
        when (it) {
            is ViewState.Error<*> -> handleError(it.error)
            is ViewState.Content<*> -> {
                // Content signals a finished move: the caller's callback runs first, then the
                // dialog closes.
                dismissCallback?.invoke()
                dismiss()
            }
            else -> Unit
        }
    }

    private fun handleError(e: Throwable) {
        // MoveTableError.NotSelected gets a message with a single accept button, while any other
        // error gets a dialog that offers a retry.
        when (e) {
            is MoveTableError.NotSelected -> {
                showRetryDialog()
            }
            else -> {
                showErrorDialog()
            }
        }
    }

    private fun showErrorDialog() {
        context?.buildAlertDialog(
            message = R.string.move_table_error_message,
            positiveButton = AlertDialogButton(R.string.cancel, { dialog, _ ->
                dialog.dismiss()
            }),
            negativeButton = AlertDialogButton(R.string.retry, { dialog, _ ->
                dialog.dismiss()
                // Retry repeats the move with whatever table the view model currently has
                // selected.
                viewModel.moveGuestToTable()
            })
        )?.show()
    }

    private fun showRetryDialog() {
        // Only an accept button is shown, and it just closes the alert without repeating anything.
        context?.buildAlertDialog(
            message = R.string.move_table_not_selected_message,
            negativeButton = AlertDialogButton(R.string.accept, { dialog, _ ->
                dialog.dismiss()
            })
        )?.show()
    }

    companion object FACTORY {
        fun newInstance(
            input: AssignTablesParams,
            dismissCallback: (() -> Unit)?
        ): MoveTableDialog {
            val fragment = MoveTableDialog()
            fragment.inputState = input
            fragment.dismissCallback = dismissCallback
            return fragment
        }
    }
}
