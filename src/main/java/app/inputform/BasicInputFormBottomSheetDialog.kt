/*
 * Shows a dialog with a toolbar and a selectable list of InputFormItem rows, filled either from a
 * given list or from a view model's view state. Factory.create sets the public fields and the
 * adapter's click callbacks before the dialog is shown, and onViewCreated then reads those fields.
 * Each list shown gets lastItem appended and, when an add callback exists, a header row put first.
 * Tapping the header can open a BifEditDialog, and a successful result dismisses this dialog and
 * is passed on. onClose runs on every dismissal.
 */
package app.inputform

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import bif.form.AddEntityViewModel
import bif.form.BifEditDialog
import bif.form.EmailFormResult
import app.toolbar.ToolbarDialogFragment
import app.ui.selection.ItemListAdapter
import app.ui.selection.MainScreenState
import resources.ColorRes
import resources.StringResources
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.FragmentInputFormBinding
import org.koin.android.ext.android.inject
import selectionui.ItemSelectionContract
import inputform.InputFormItem
import java.util.Locale

open class BasicInputFormBottomSheetDialog : ToolbarDialogFragment() {
    val adapter: ItemListAdapter by inject()

    // Resolved once, on first access, and cached afterwards.
    private val appBar: AppBarLayout? by lazy { binding?.appBarLayout }
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists, which is why every use goes through a safe call.
     */
    var binding: FragmentInputFormBinding? = null

    var viewModel: ItemSelectionContract? = null
    var title: String? = null
    var entityType: String? = null
    var eventId: Int? = null
    var selectedItemId: Int? = null
    /**
     * When non-null, this list is shown directly and the view model is not asked to select
     * anything.
     */
    var initialItems: List<InputFormItem>? = null
    /**
     * Appended after the initial or loaded items in every list the adapter receives.
     */
    var lastItem: InputFormItem? = null
    /**
     * Format string for the header row's text, given entityType in lowercase.
     */
    var addNewStringRes: Int = StringResources.add_new_item
    var onAddEntityClick: ((DialogFragment) -> Unit)? = null
    var onAddEntitySuccess: ((EmailFormResult.Success) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    /**
     * Stays false in this class, so shouldExpandAppBar returns false.
     */
    private var cancelable = false

    override fun getAppBarLayout(): AppBarLayout? = appBar

    override fun shouldExpandAppBar() = cancelable

    /**
     * The binding is stored before the root is returned, so onViewCreated can read it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        FragmentInputFormBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after any dismissal, including those started by an item click or a successful add.
        onClose?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: it attaches the adapter that the later replace calls fill.
        binding?.bindToolbar()

        // Observes in both branches, so Content from the view model also replaces a list built
        // from initialItems.
        observeViewState()
        // Example: initialItems [A, B], lastItem L and an add callback set give the adapter
        // [header, A, B, L].
        initialItems?.let { items ->
            // The last item is appended to a copy of the given list.
            items.toMutableList().let { list ->
                (lastItem as? InputFormItem)?.let { list.add(it) }
                // withHeader works on a copy, so the header is never inserted into the caller's list.
                adapter.replace(list.withHeader())
            }
        } ?: run { viewModel?.onItemSelected(eventId, selectedItemId) }
    }

    private fun observeViewState() {
        viewModel?.viewState()?.observe(this) {
            it?.consume { state ->
                binding?.loadingView?.visibleOrGone(state is ViewState.Loading)
                binding?.connectionErrorView?.visibleOrGone(state is ViewState.Error<*>)
                // Loading and Error each toggle their own view, and Content or Error also updates
                // the list or the error view.
                when (state) {
                    is ViewState.Content<*> -> {
                        (state.value as? List<InputFormItem>)?.toMutableList()?.let { list ->
                            (lastItem as? InputFormItem)?.let { list.add(it) }
                            adapter.replace(list.withHeader())
                        }
                    }
                    is ViewState.Error<*> -> {
                        // Only ErrorResponse.NoInternet counts as a connection error, and the
                        // tracking formatter's first argument is true for every other error.
                        val isConnectionError = state.error is ErrorResponse.NoInternet
                        val trackingInfo = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                            !isConnectionError, this::class.java.simpleName, null)
                        binding?.connectionErrorView?.show(isConnectionError, trackingInfo)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Does nothing when no add view model was given to the factory, which keeps it only in the
     * header action.
     */
    private fun showAddEntityForm(addEntityViewModel: AddEntityViewModel?) {
        addEntityViewModel?.let {
            BifEditDialog.create(
                bifEntity = null,
                viewModel = it,
                trackingInfoGenerator = { isError ->
                    DonutWorryTrackingFormatter().formatNativeErrorMessage(
                        !isError, "BasicInputFormBottomSheetDialog", null
                    )
                },
                onSuccessCallback = { result ->
                    (result as? EmailFormResult.Success)?.let { success ->
                        dismiss()
                        // Only Success results dismiss this dialog and reach the callback, and all
                        // other results are ignored here.
                        onAddEntitySuccess?.invoke(success)
                    }
                },
                onErrorCallback = { showSnackbar(StringResources.edit_entity_error_msg) },
                titleText = getString(StringResources.edit_entity_dialog_title, entityType),
                hintText = getString(StringResources.edit_entity_button, entityType?.capitalize()),
                isDeletable = false
            ).show(childFragmentManager, "BasicInputFormBottomSheetDialog")
        }
    }

    /**
     * The back button dismisses, which also triggers onClose through onDismiss.
     */
    private fun FragmentInputFormBinding.bindToolbar() {
        setupToolbar(
            toolbar = toolbar,
            title = title,
            onBackClick = { dismiss() }
        )
        recyclerView.adapter = adapter
        connectionErrorView.bindLifecycle(viewModel, this@BasicInputFormBottomSheetDialog)
    }

    private fun showSnackbar(msgRes: Int) {
        // No snackbar is shown once the view has been destroyed.
        binding?.root?.let { root ->
            root.customSnackbar(
                getString(msgRes),
                ColorRes.snackbar_text_background,
                ColorRes.snackbar_action_text
            )?.show()
        }
    }

    private fun List<InputFormItem>.withHeader() =
        toMutableList().apply {
            // The header is added only when one of the add callbacks is set, at index 0 with id -1
            // and state HEADER.
            if (onAddEntityClick != null || onAddEntitySuccess != null) {
                add(
                    0,
                    InputFormItem(
                        MainScreenState.HEADER,
                        -1,
                        getString(addNewStringRes, entityType?.lowercase(Locale.getDefault()))
                    )
                )
            }
        }

    /**
     * Only one add view model is used, by the header action set below.
     */
    companion object Factory {
        fun create(
            viewModel: ItemSelectionContract? = null,
            addEntityViewModel: AddEntityViewModel? = null,
            title: String,
            entityType: String? = null,
            eventId: Int? = null,
            selectedItemId: Int? = null,
            initialItems: List<InputFormItem>? = null,
            addNewStringRes: Int = StringResources.add_new_item,
            lastItem: InputFormItem? = null,
            onAddEntityClick: ((DialogFragment) -> Unit)? = null,
            onAddEntitySuccess: ((EmailFormResult.Success) -> Unit)? = null,
            onItemClick: ((InputFormItem) -> Unit)? = null,
            onClose: (() -> Unit)? = null,
        ) = BasicInputFormBottomSheetDialog().apply {
            this.viewModel = viewModel
            this.title = title
            this.entityType = entityType
            this.eventId = eventId
            this.selectedItemId = selectedItemId
            this.initialItems = initialItems
            this.addNewStringRes = addNewStringRes
            this.lastItem = lastItem
            this.onAddEntityClick = onAddEntityClick
            this.onAddEntitySuccess = onAddEntitySuccess
            this.onClose = onClose
            // A header tap first gives the dialog to onAddEntityClick and then opens the add form,
            // so both can run for one tap.
            adapter.headerAction = {
                onAddEntityClick?.invoke(this@apply)
                showAddEntityForm(addEntityViewModel)
            }
            // Dismisses before passing the tapped item to onItemClick.
            adapter.onItemClick = { item ->
                dismiss()
                onItemClick?.invoke(item)
            }
        }
    }
}
