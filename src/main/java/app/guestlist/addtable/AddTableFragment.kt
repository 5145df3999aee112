/*
 * A dialog with a toolbar for adding or editing a table of an event. Its arguments are set by
 * newInstance and passed to a lazily built view model. observeState sends each view state either
 * to renderContent, which fills the form or closes the dialog, or to renderError, which shows a
 * dialog or snackbar or closes it. Picking an item in the adapter switches the form between a free
 * name input and a bounded size counter. The save menu item clamps the counter and hands the name
 * and size to the presenter, and the owner's callbacks run through dismissWith just before the
 * dialog closes.
 */
package app.guestlist.addtable

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.common.resources.StringResources
import addtable.TableSelectAdapter
import app.guestlist.resources.ColorRes
import app.guestlist.resources.IdRes
import app.guestlist.resources.StringRes
import app.guestlist.tables.GuestListView
import app.guestlist.tables.DorleNiaViewModel
import app.toolbar.ToolbarDialogFragment
import app.ui.binding.FragmentGuestSelectionBinding
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import app.guestlist.tablestate.TableError as AddTableError
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableItem
import app.guestlist.tablestate.TableState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class AddTableFragment : ToolbarDialogFragment() {

    /**
     * Called with the table from a SavedTable state, right before the dialog closes.
     */
    var onTableSelected: ((DorleNia) -> Unit)? = null

    /**
     * Called when loading fails with TableInfoNotFound.
     */
    var onCancelled: (() -> Unit)? = null

    /**
     * Called when the presenter reports TableNotSaved.
     */
    var onRemoved: (() -> Unit)? = null

    /**
     * Called when a TableState.Initial content state arrives.
     */
    var onSaved: (() -> Unit)? = null

    /**
     * Read from the arguments newInstance sets, which a dialog re-created by the system gets back.
     */
    private val eventId: Int get() = requireArguments().getInt("eventId", -1)
    /**
     * Null when newInstance got no tableId. A null tableId means a new table: "add" title,
     * keyboard opened, edit layout hidden.
     */
    private val tableId: Int? get() = requireArguments().get("tableId") as Int?
    private val numGuests: Int? get() = requireArguments().get("numGuests") as Int?

    /**
     * Built on first access with the eventId, tableId and numGuests of the arguments.
     */
    private val presenter: GuestListView by lazy {
        getViewModel<DorleNiaViewModel> { parametersOf(eventId, tableId, numGuests) }
    }

    /**
     * Set only between onCreateView and onDestroyView, so helpers use safe calls and do nothing
     * once the view is gone.
     */
    private var binding: FragmentGuestSelectionBinding? = null

    private val adapter: TableSelectAdapter by inject()

    /**
     * Read from the binding once, on first access, and then returned by getAppBarLayout.
     */
    private val appBar: AppBarLayout? by lazy { binding?.appBarLayout }

    /**
     * Nothing shown here sets it, so shouldExpandAppBar reports false.
     */
    private var expandAppBar: Boolean = false

    /**
     * Each branch tests the value with a safe cast, so a branch runs only for its own state type.
     * Table info fills the form, while a saved table or the initial state closes the dialog after
     * its callback.
     */
    private fun renderContent(content: ViewState.Content<*>) {
        (content.value as? TableState.ReceivedTableInfo)?.tableInfo?.let { bindTableInfo(it) }
        (content.value as? TableState.SavedTable)?.table?.let { table ->
            dismissWith { onTableSelected?.invoke(table) }
        }
        (content.value as? TableState.Initial)?.let { dismissWith { onSaved?.invoke() } }
    }

    /**
     * Name and size errors leave the form open for correction. Missing info and an unsaved table
     * close the dialog, and a failed delete only shows a snackbar.
     */
    private fun renderError(viewState: ViewState.Error<out Throwable>) {
        when (viewState.error) {
            is AddTableError.InvalidTableName -> showErrorDialog()
            is AddTableError.InvalidTableSize -> showInvalidSizeDialog(
                (viewState.error as AddTableError.InvalidTableSize).numGuests,
                (viewState.error as AddTableError.InvalidTableSize).tableSize
            )
            is AddTableError.TableInfoNotFound -> dismissWith { onCancelled?.invoke() }
            is AddTableError.TableNotSaved -> dismissWith { onRemoved?.invoke() }
            is AddTableError.TableNotDeleted -> showSnackbar(StringRes.tableNotDeleted)
        }
    }

    private fun showInvalidSizeDialog(numGuests: Int, tableSize: Int) {
        context?.apply {
            // The message is formatted with the guest count first and the table size second.
            val message = getString(StringRes.invalidTableSize, numGuests, tableSize)
            AlertDialog.Builder(this).apply {
                setMessage(message)
                // OK only closes the alert, so the user can change the size and save again.
                setPositiveButton(StringRes.accept) { di, _ -> onInvalidSizeOk(di) }
            }.show()
        }
    }

    private fun showErrorDialog() {
        context?.apply {
            // The result of buildAlertDialog is nullable, hence the safe call on show.
            buildAlertDialog(
                message = StringRes.invalidTableName,
                positiveButton = AlertDialogButton(StringRes.accept, ::onErrorOk)
            )?.show()
        }
    }

    private fun showSnackbar(message: Int) {
        binding?.root?.apply {
            // Shown on the root view with the module's snackbar colours.
            customSnackbar(getString(message), ColorRes.snackbarBackground, ColorRes.snackbarText)?.show()
        }
    }

    private fun showGenericTable(item: TableItem) {
        binding?.apply {
            // Clearing the name and zeroing the hidden counter keeps a size from an earlier sized
            // type out of this type's form.
            genericTableNameInput.setText(null)
            genericTableNameInput.visible()
            counterInput.counter = 0
            counterInput.gone()
        }
    }

    private fun showSizedTable(item: TableItem, sizeSet: Int?) {
        binding?.apply {
            counterInput.visible()
            counterInput.min = item.minSize
            counterInput.max = item.maxSize

            // Bounds are set before the value. Editing a table of this type with size 6 gives 6;
            // otherwise the item's own size is used.
            counterInput.counter = if (sizeSet != null) sizeSet else item.size
            // Made invisible, not gone, so it keeps its place in the layout.
            genericTableNameInput.invisible()
        }
    }

    private fun setupToolbar(binding: FragmentGuestSelectionBinding) {

        binding.toolbar.run {
            val saveMenuId = IdRes.save

            // The title depends on whether a tableId was given.
            setupToolbar(
                this, title = if (tableId == null) getString(StringRes.addTable) else getString(StringRes.editTable),
                onBackClick = { dismissWith() }
            )

            setSafeOnMenuItemClickListener { item ->
                if (item.itemId == saveMenuId) {
                    context?.hideKeyboard(binding.tableNameInput)
                    // A null text becomes an empty name.
                    val tableName = binding.tableNameInput.getText() ?: ""
                    val tableSize = binding.counterInput.run {
                        // Clamps to the counter's bounds. With min 2 and max 8, a counter of 10
                        // saves 8 and a counter of 0 saves 2.
                        when {
                            counter > max -> max
                            counter < min -> min
                            else -> counter
                        }
                    }
                    presenter.updateGuestName(tableName, tableSize)
                    // True marks the save click as handled; other items return false.
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupView(binding: FragmentGuestSelectionBinding) {
        // The dialog window stays the same size and position when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setupToolbar(binding)

        if (tableId == null) {
            context?.showKeyboard(binding.tableNameInput.inputView)
        }

        binding.tableList.apply {
            // Adds a gap of 16 between table items.
            addSpaceBetweenItems(16)
            adapter = this@AddTableFragment.adapter
        }
        binding.counterInput.apply {
            // Default range used until a sized item sets its own bounds.
            min = 0
            max = 8
        }

        setupEditListener()
    }

    private fun setupEditListener() {
        // The edit layout is shown and clickable only when an existing table is being edited.
        binding?.editLayout?.visibleOrGone(tableId != null)

        if (tableId != null) {
            binding?.editLayout?.setOnClickListener { onEditClicked(it) }
        }
    }

    private fun onEditClicked(view: View) {
        context?.apply {
            closeKeyboard()
            // Asks before discarding. Cancel only closes the alert; discard also asks the
            // presenter to refresh.
            buildAlertDialog(
                title = StringResources.discardTitle,
                message = StringResources.discardMessage,
                negativeButton = AlertDialogButton(StringResources.cancel, ::onCancelDialog),
                positiveButton = AlertDialogButton(StringResources.discard, ::onConfirmDiscard)
            ).create().show()
        }
    }

    private fun onInvalidSizeOk(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onErrorOk(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onCancelDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onConfirmDiscard(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.refreshGuests()
    }

    private fun bindTableInfo(tableInfo: TableInfo) {

        binding?.tableNameInput?.setText(tableInfo.table?.name)
        // A missing table sets the counter to 0.
        binding?.counterInput?.counter = tableInfo.table?.size ?: 0
        adapter.run {
            // The listener is set before the list is replaced. On each selection the presenter is
            // told the type, then the form switches between generic and sized input.
            setListener { position ->
                val item = tableInfo.tableItemList[position]
                presenter.filterByType(item.type)

                when (item.type) {
                    DorleNia.Type.GENERIC -> {
                        showGenericTable(item)
                    }
                    else -> {
                        // Keep the saved size only when the selected type matches the table's current type
                        val itemSize = if (tableInfo.table?.type == item.type) {
                            tableInfo.table?.size
                        } else {
                            null
                        }
                        // Null makes showSizedTable fall back to the item's default size.
                        showSizedTable(item, itemSize)
                    }
                }
            }
            replace(tableInfo.tableItemList)
        }

        // Selects the existing table's type if there is one, or else the first item's type. An
        // empty list with no table selects nothing.
        tableInfo.table?.type?.also { adapter.selectByType(it) }
            ?: tableInfo.tableItemList.firstOrNull()?.also { adapter.selectByType(it.type) }
    }

    private fun observeState() {
        presenter.viewState.observe(this) { vs ->
            binding?.loadingView?.visibleOrGone(vs is ViewState.Loading)
            when (vs) {
                is ViewState.Content<*> -> renderContent(vs)
                is ViewState.Error<*> -> renderError(vs)
                else -> Unit
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored before the root is returned, so onViewCreated finds it set.
        return FragmentGuestSelectionBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Dropped before super so helpers called after this point find no view.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Closes the keyboard whenever the dialog pauses.
        context?.closeKeyboard()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            setupView(this)
        }
        // The observer is registered after the view is set up and before showEmptyState is called.
        observeState()

        presenter.showEmptyState()
    }

    fun dismissWith(action: (() -> Unit)? = null) {
        // The callback runs while the fragment is still attached, then the dialog closes.
        action?.invoke()
        dismiss()
    }

    override fun shouldExpandAppBar(): Boolean {
        return expandAppBar
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return appBar
    }

    companion object {

        fun newInstance(eventId: Int, tableId: Int? = null, numGuests: Int? = null): AddTableFragment =
            AddTableFragment().apply {
                // Null tableId and numGuests are stored as null entries, which the getters read
                // back as null. A missing eventId reads as -1.
                arguments = bundleOf("eventId" to eventId, "tableId" to tableId, "numGuests" to numGuests)
            }
    }
}
