package settingsdialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import app.toolbar.ToolbarDialogFragment
import app.ui.binding.SettingsScreenBinding
import app.view.contract.ScreenView
import bif.form.AddEntityViewModel
import bif.form.BifEditDialog
import bif.form.EmailFormResult
import eventform.settings.adapter.EventFormSettingsAdapter
import org.koin.android.ext.android.inject
import planner.errors.ActionItem
import planner.errors.PlannerError
import uires.ColorRes
import uires.IdRes
import uires.StringRes

/**
 * A settings sheet with a header switch and a list of items. create() puts the plain values in the
 * arguments and the view models and callbacks in fields. onViewCreated then binds the views,
 * observes the view model's state and asks it to refresh. Done reports the switch's value through
 * onDoneClicked. Any close runs onDataChanged, but only while the view model reports isEnabled.
 */
class SettingsBottomSheet : ToolbarDialogFragment() {

    private var cancelable = false
    /**
     * Set only between onCreateView and onDestroyView, so every use goes through a null check.
     */
    private var binding: SettingsScreenBinding? = null
    // The view models and callbacks, which a Bundle can't hold, live in fields of this instance
    // only; the other values create() sets are kept in the arguments, which a sheet re-created by
    // the system gets back.
    private var viewModel: ScreenView? = null

    private val eventId: Int get() = requireArguments().getInt("eventId")
    /**
     * get() with a cast is used instead of getBoolean so that a missing or stored null value reads
     * as null. A null here hides the header section and leaves the switch at its layout default.
     */
    private val settingChecked: Boolean? get() = requireArguments().get("settingChecked") as Boolean?

    private var settingTitle: Int
        get() = requireArguments().getInt("settingTitle")
        set(value) = requireArguments().putInt("settingTitle", value)
    /**
     * As with settingChecked, a key that is absent or stored as null gives null rather than the 0
     * that getInt would return.
     */
    private val settingSwitchTitle: Int? get() = requireArguments().get("settingSwitchTitle") as Int?
    private val settingSectionTitle: Int? get() = requireArguments().get("settingSectionTitle") as Int?
    private val settingNewItemTitle: Int? get() = requireArguments().get("settingNewItemTitle") as Int?

    private val basicInputFormTitle: Int? get() = requireArguments().get("basicInputFormTitle") as Int?
    private val basicInputFormHint: Int? get() = requireArguments().get("basicInputFormHint") as Int?

    private var inputFormVM: AddEntityViewModel? = null

    /**
     * These keys are only put in by the event form factory. For a sheet made by the first create()
     * they read as null, and turning the switch off then asks nothing.
     */
    private val disableMessage: Int? get() = requireArguments().get("disableMessage") as Int?
    private val disableOkCta: Int? get() = requireArguments().get("disableOkCta") as Int?
    private val disableCancelCta: Int? get() = requireArguments().get("disableCancelCta") as Int?

    private var onDoneClicked: ((Boolean) -> Unit)? = null
    /**
     * Runs from onDismiss, and only when viewModel?.isEnabled is true.
     */
    private var onDataChanged: (() -> Unit)? = null

    private val adapterLazy = inject<EventFormSettingsAdapter>()
    /**
     * The adapter is resolved through Koin on first use, which is in bindViews.
     */
    private val adapter by adapterLazy

    /**
     * Bundle key under which onSaveInstanceState stores settingTitle.
     */
    private val settingTitleKey = "SETTING_TITLE"

    /**
     * The lazy keeps the first value it reads, so later calls return the app bar from the binding
     * that existed at that first call.
     */
    private val appBarLayoutLazy = lazy { binding?.appBar }
    override fun getAppBarLayout(): AppBarLayout? = appBarLayoutLazy.value
    /**
     * With cancelable left false, the base dialog is told not to expand the app bar.
     */
    override fun shouldExpandAppBar(): Boolean = cancelable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * onDismiss runs on every close: back, Done or the system. A sheet re-created by the system
     * has a null viewModel, so onDataChanged is not invoked there.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (viewModel?.isEnabled == true) {
            onDataChanged?.invoke()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // settingTitle is saved here too; the other values set by create() come back from the
        // arguments when the fragment is re-created by the system, the view models and callbacks
        // as null.
        outState.putInt(settingTitleKey, settingTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title must be restored before bindViews, because setupToolbar reads settingTitle.
        restoreSettingTitle(savedInstanceState)

        binding?.let { bindViews(it) }
        observeState()
        // The observer is registered first, so the sheet is already listening when refresh posts
        // new states.
        viewModel?.refresh()
    }

    // A restored state without a saved title closes the dialog.
    private fun restoreSettingTitle(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The return leaves restoreSettingTitle, not onViewCreated. Views are still bound
            // after dismiss() is asked for.
            settingTitle = (it[settingTitleKey] as? Int) ?: run { dismiss(); return }
        }
    }

    private fun observeState() {
        // The observer is tied to the fragment's lifecycle, not the view's, so it checks the
        // binding on every state.
        viewModel?.viewState?.observe(this) { viewState ->
            binding?.let { b ->
                b.loadingView.visibleOrGone(viewState is ViewState.Loading)
                // Only a ServerError shows the connection error view. Any other error, and any
                // other state, hides it.
                b.connectionError.visibleOrGone(viewState is ViewState.Error<*> && viewState.error is PlannerError.ServerError)
            }
            // Loading and other states only change the visibility set just above.
            when (viewState) {
                is ViewState.Content<*> -> renderContent(viewState)
                is ViewState.Error<*> -> handleError(viewState.error)
                else -> {
                }
            }
        }
    }

    /**
     * Does nothing unless the content is a List. The list is copied so the button item can be
     * appended, and elements that are not ActionItems are dropped before the adapter gets them.
     * Example: two items plus settingNewItemTitle gives three rows, the last one a ButtonItem. If
     * the switch is off, the list stays hidden anyway.
     */
    private fun renderContent(viewState: ViewState.Content<*>) {
        (viewState.value as? List<*>)?.toMutableList()?.let { list ->
            settingNewItemTitle?.let { titleRes -> list.add(ActionItem.ButtonItem(getString(titleRes))) }
            adapter.replace(list.filterIsInstance<ActionItem>())
            binding?.run {
                val show = switchView.isChecked && list.isNotEmpty()
                tvListTitle.visibleOrGone(show)
                rvSettings.visibleOrGone(show)
            }
        }
    }

    /**
     * Only NoConnection shows a snackbar; ServerError is shown by the connection error view
     * instead.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is PlannerError.NoConnection -> showSnackbar(StringRes.errorMessage)
            else -> Unit
        }
    }

    private fun showSnackbar(messageRes: Int) {
        binding?.root?.customSnackbar(getString(messageRes), ColorRes.snackbarBackground, ColorRes.snackbarText)?.show()
    }

    private fun bindViews(binding: SettingsScreenBinding) {
        binding.setupToolbar()

        settingSwitchTitle?.let { binding.titleText.text = getString(it) }
        settingChecked?.let { binding.switchView.isChecked = it }
        // The header and its divider appear only when an initial switch value was given.
        binding.llHeaderSection.visibleOrGone(settingChecked != null)
        binding.headerDivider.visibleOrGone(settingChecked != null)
        settingSectionTitle?.let { binding.tvListTitle.text = getString(it) }
        binding.tvListTitle.visibleOrGone(settingSectionTitle != null)
        // Without a section title the list starts hidden. renderContent and the switch listener
        // can show it later.
        binding.rvSettings.visibleOrGone(settingSectionTitle != null)

        // A tapped standard item passes its id to the view model.
        adapter.onStandardItemClick = { item ->
            viewModel?.setBadgeCount(item.id)
        }
        // The button row, which comes from settingNewItemTitle, opens the input form.
        adapter.buttonClickListener = {
            showInputForm()
        }
        binding.rvSettings.adapter = adapter
        // The listener is attached after isChecked was set, so the initial value does not trigger
        // a disable prompt.
        binding.switchView.setOnCheckedChangeListener { button, isChecked -> binding.toggleListVisibility(button, isChecked) }
        binding.connectionError.bindLifecycle(viewModel, this)
    }

    private fun showInputForm() {
        // A successful form shows loading and reloads the list. Other results, and errors, change
        // nothing. Missing title or hint resources become empty strings.
        val dialogFragment = BifEditDialog.create(
            null,
            inputFormVM,
            null,
            onSuccessCallback = { result ->
                if (result is EmailFormResult.Success) {
                    viewModel?.setLoading(true)
                    viewModel?.refresh()
                }
            },
            onErrorCallback = {

            },
            titleText = basicInputFormTitle?.let { getString(it) } ?: "",
            hintText = basicInputFormHint?.let { getString(it) } ?: "",
            isDeletable = false
        )
        // Shown in the child fragment manager, tagged by the dialog class's simple name.
        dialogFragment.show(childFragmentManager, dialogFragment::class.java.simpleName)
    }

    private fun SettingsScreenBinding.toggleListVisibility(button: CompoundButton, isChecked: Boolean) {
        // Unlike renderContent, this shows the list when the switch is on even if the list is
        // empty.
        tvListTitle.visibleOrGone(isChecked)
        rvSettings.visibleOrGone(isChecked)
        if (!isChecked) confirmDisable(button)
    }

    // Turning a setting off asks first when a disable message is given; cancel turns it back on.
    private fun confirmDisable(button: CompoundButton) {
        // Without a message the switch simply stays off.
        val message = disableMessage ?: return
        // With no context attached, nothing is shown. The dialog can't be cancelled, so one of its
        // two buttons must close it; OK leaves the switch off.
        context?.buildAlertDialog(
            message = message,
            isCancelable = false,
            positiveButton = AlertDialogButton(disableOkCta ?: android.R.string.ok),
            negativeButton = AlertDialogButton(disableCancelCta ?: android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                // Re-checking fires the switch listener again with true. That shows the list
                // again, and no prompt appears.
                button.isChecked = true
            }
        )?.show()
    }

    private fun SettingsScreenBinding.setupToolbar() {
        // Back closes the sheet without calling onDoneClicked, so the switch's value is not
        // reported.
        setupToolbar(toolbar,
            title = getString(settingTitle),
            onBackClick = { dismiss() })

        toolbar.setSafeOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Done clears loading, reports the switch's current value, then closes the sheet.
                // Returning true marks the item as handled; other items return false.
                IdRes.done -> {
                    viewModel?.setLoading(false)
                    onDoneClicked?.invoke(switchView.isChecked)
                    dismiss()
                    true
                }
                else -> false
            }
        }
    }

    companion object FACTORY {
        fun create(
            eventId: Int,
            settingChecked: Boolean? = null,
            settingTitle: Int,
            settingSwitchTitle: Int? = null,
            settingSectionTitle: Int? = null,
            settingNewItemTitle: Int? = null,
            basicInputFormTitle: Int? = null,
            basicInputFormHint: Int? = null,
            viewModel: ScreenView? = null,
            inputFormVM: AddEntityViewModel? = null,
            onDoneClicked: ((Boolean) -> Unit)? = null,
            onDataChanged: (() -> Unit)? = null

        ): SettingsBottomSheet {
            // Values go in the fragment's arguments, which a sheet re-created by the system gets
            // back; the view models and callbacks, which a Bundle can't hold, exist only on this
            // instance.
            return SettingsBottomSheet().apply {
                // Null values are stored as nulls, and the nullable getters read them back as
                // null.
                arguments = bundleOf(
                    "eventId" to eventId, "settingChecked" to settingChecked, "settingTitle" to settingTitle,
                    "settingSwitchTitle" to settingSwitchTitle, "settingSectionTitle" to settingSectionTitle,
                    "settingNewItemTitle" to settingNewItemTitle, "basicInputFormTitle" to basicInputFormTitle,
                    "basicInputFormHint" to basicInputFormHint
                )
                // These four are kept only on this instance and are not in the arguments.
                this.viewModel = viewModel
                this.inputFormVM = inputFormVM
                this.onDoneClicked = onDoneClicked
                this.onDataChanged = onDataChanged
            }
        }

        /**
         * The event form's settings: [isEnabled] is the switch's first value, [onEnabledChanged]
         * gets the switch's value on Done and [onDone] runs when the dialog closes after a change.
         */
        @JvmName("createForEventForm")
        fun create(
            eventId: Int,
            isEnabled: Boolean? = null,
            enabledLabel: Int,
            enableSubHeader: Int? = null,
            enableMessage: Int? = null,
            disableMessage: Int? = null,
            disableOkCta: Int? = null,
            disableCancelCta: Int? = null,
            primaryViewModel: ScreenView? = null,
            secondaryViewModel: AddEntityViewModel? = null,
            onEnabledChanged: ((Boolean?) -> Unit)? = null,
            onDone: (() -> Unit)? = null
        ): SettingsBottomSheet = create(
            eventId = eventId,
            settingChecked = isEnabled,
            settingTitle = enabledLabel,
            settingSwitchTitle = enableMessage ?: enableSubHeader,
            settingSectionTitle = enableSubHeader.takeIf { enableMessage != null },
            viewModel = primaryViewModel,
            inputFormVM = secondaryViewModel,
            onDoneClicked = { onEnabledChanged?.invoke(it) },
            onDataChanged = onDone
        ).apply {
            // The getters read the arguments only when used, so keys added after create() are
            // still seen. With enableMessage set, the switch shows enableMessage and the list
            // title shows enableSubHeader. Without it, the switch shows enableSubHeader and the
            // list has no title, so it starts hidden.
            requireArguments().putAll(
                bundleOf("disableMessage" to disableMessage, "disableOkCta" to disableOkCta, "disableCancelCta" to disableCancelCta)
            )
        }
    }
}
