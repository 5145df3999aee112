/*
 * Shows a dialog that creates or edits an event, with a title field, a list of setting rows and a
 * save item in the toolbar. The event view model's viewState drives the screen. Content fills the
 * form, or dismisses the dialog and calls one of the result callbacks. Errors show a snackbar,
 * dismiss the dialog or show the connection error view. Setting rows emit into formSettingFlow,
 * which opens one bottom sheet per setting. The meals and seating toggles live in two subjects of
 * settingsInformation and are read back when saving.
 */
package eventform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import commonres.CommonStrings
import databinding.EventFormDialogBinding
import app.guestlist.settings.EventError
import app.guestlist.settings.EventFormResult
import guests.presentation.GuestListContract
import guests.presentation.EventFormViewModel
import guest.events.form.EventFormErrorResponse
import guestlistres.GuestListColors
import guestlistres.GuestListIds
import guestlistres.GuestListStrings
import guestlist.viewmodel2.GuestListViewModel
import guestmenu.GuestMenuContract
import guestmenu.GuestMenuViewModel
import io.reactivex.rxjava3.kotlin.addTo
import app.guestmenu.viewmodel.GuestMenuActions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import eventform.adapter.EventFormSettingsAdapter
import settingsdialog.SettingsBottomSheet
import app.toolbar.ToolbarDialogFragment

/**
 * The app bar comes from the binding, and binding is non-null only between onCreateView and
 * onDestroyView.
 */
class EventFormDialogFragment : ToolbarDialogFragment() {

    companion object {

        /**
         * eventId is kept in the fragment's arguments, which a dialog re-created by the system gets
         * back, and the view models read it from there. Null means a new event is being created.
         */
        fun newInstance(eventId: Int?): EventFormDialogFragment {
            return EventFormDialogFragment().apply {
                arguments = bundleOf("eventId" to eventId)
            }
        }

    }

    /**
     * Each view-model delegate is lazy and reads eventId from the arguments on first access; a
     * null id makes them work for a new event.
     */
    private val formViewModel: GuestMenuContract by viewModel<GuestMenuViewModel> { parametersOf(eventId) }
    /**
     * listsViewModel and menuViewModel go together to the lists sheet, and formViewModel and
     * seatingViewModel go to the meals sheet.
     */
    private val listsViewModel: guestlist.viewmodel2.GuestListContract by viewModel<GuestListViewModel> { parametersOf(eventId) }
    private val seatingViewModel: GuestMenuActions by viewModel<app.guestmenu.viewmodel.GuestMenuViewModel> { parametersOf(eventId) }
    private val menuViewModel: app.guestlist.GuestListContract by viewModel<app.guestlist.GuestListViewModel> { parametersOf(eventId) }
    private val eventFormViewModel: GuestListContract by viewModel<EventFormViewModel> { parametersOf(eventId) }
    /**
     * The adapter gets true exactly when there is no eventId, that is, when the event is new.
     */
    private val adapter: EventFormSettingsAdapter by inject { parametersOf(eventId == null) }


    private var binding: EventFormDialogBinding? = null
    /**
     * The id is read back from the arguments on every access. requireArguments throws if the
     * instance has no arguments, so a fragment not built through newInstance fails here.
     */
    private val eventId: Int? get() = requireArguments().get("eventId") as Int?
    // The callbacks, which a Bundle can't hold, live in fields of this instance only.
    var dismissCallback: (() -> Unit)? = null
    /**
     * Called after an EventFormClosed result, once the dialog is dismissed.
     */
    private var onFormSaved: (() -> Unit)? = null
    /**
     * Receives the id carried by a CreatedEvent result.
     */
    private var onCountSelected: ((Int) -> Unit)? = null
    /**
     * Called after an EventFormIdle result.
     */
    private var onFormDeleted: (() -> Unit)? = null
    /**
     * Always false, so shouldExpandAppBar never asks for an expanded app bar.
     */
    private val expandsAppBar = false

    /**
     * Lazy, so binding is read once and that value is kept. A first read before onCreateView stays
     * null, and a recreated view still returns the first layout's AppBarLayout.
     */
    private val appBar by lazy {
        binding?.appBarLayout
    }

    override fun shouldExpandAppBar(): Boolean {
        return expandsAppBar
    }

    fun setOnFormSaved(callback: (() -> Unit)?) {
        onFormSaved = callback
    }

    fun setOnCountSelected(callback: ((Int) -> Unit)?) {
        onCountSelected = callback
    }

    fun setOnFormDeleted(callback: (() -> Unit)?) {
        onFormDeleted = callback
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return appBar
    }

    private fun populateForm(form: EventFormInfo) {
        binding?.apply {
            llContent.visible()
            editText.setText(form.eventInfo.title)
            editText.isEnabled = form.eventInfo.isEditable
        }
        // loadingState carries the menu flag and savingState the table flag. The meals and seating
        // sheets and the save item read these same subjects.
        eventFormViewModel.filterState.settingsInformation.loadingState
            .onNext(form.settings.isMenuEnabled)
        eventFormViewModel.filterState.settingsInformation.savingState
            .onNext(form.settings.isTableEnabled)
        // Lists and removal only apply to an already existing event
        adapter.setItems(
            listOfNotNull(
                EventFormSetting.TRACK_MEALS,
                EventFormSetting.CREATE_SEATING_CHART,
                EventFormSetting.CREATE_LISTS.takeIf { eventId != null },
                EventFormSetting.REMOVE_EVENT.takeIf {
                    // For example, an existing event that is not editable gets three rows, and a
                    // new event gets two.
                    eventId != null && form.eventInfo.isEditable
                }
            )
        )
    }

    private fun handleContent(
        content: ViewState.Content<*>
    ) {
        // Only these four result types are handled, and any other value is ignored. A
        // ReceivedFormInfo whose form is null changes nothing.
        when (val result = content.value) {
            is EventFormResult.ReceivedFormInfo -> {
                result.form?.let { form ->
                    populateForm(form)
                }
            }

            is EventFormResult.EventFormClosed -> {
                // Each closing result dismisses first and then runs its callback, if one was set.
                dismiss()
                onFormSaved?.invoke()
            }
            is EventFormResult.CreatedEvent -> {
                dismiss()
                onCountSelected?.invoke(result.id)
            }

            is EventFormResult.EventFormIdle -> {
                dismiss()
                onFormDeleted?.invoke()
            }
        }
    }

    private fun handleError(
        errorContent: ViewState.Error<*>
    ) {
        // Known event errors map to a snackbar, and the cause error closes the dialog.
        when (errorContent.error) {
            is EventFormErrorResponse.EventFormCauseError -> dismiss()
            is EventError.InvalidEventName -> showSnackbar(GuestListStrings.errorInvalidEventName)
            is EventError.EventNotRemoved -> showSnackbar(GuestListStrings.errorEventNotRemoved)
            is EventError.EventNotSaved -> showSnackbar(GuestListStrings.errorEventNotSaved)
            else -> {
                // Any other error goes to connectionErrorView, with the no-internet flag set only
                // for NoInternet. The formatter gets the opposite flag and this class's name.
                val isNoInternet = errorContent.error is ErrorResponse.NoInternet

                val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNoInternet,
                    "EventFormDialogFragment",
                    null
                )
                binding?.connectionErrorView?.show(
                    isNoInternet, message
                )
            }
        }
    }

    /**
     * Setting filter as the adapter's callbacks is what lets rows emit into formSettingFlow. It
     * also lets the sheets read the toggles through adapter.callbacks; until then those reads fall
     * back to false. The subscriptions are added to filter.composite, whose owner disposes them.
     */
    private fun observeViewModels() {
        val filter = eventFormViewModel.filterState
        adapter.callbacks = filter

        filter.settingsInformation
            .formSettingFlow
            .subscribe {
                onSettingSelected(it)
            }
            .addTo(filter.composite)

        // The emitted value is ignored. For an existing event, each emission shows a confirmation
        // whose accept button calls refresh; for a new event nothing is shown.
        filter.settingsInformation
            .booleanFlow
            .subscribe {
                eventId?.let {
                    context?.buildAlertDialog(
                        title = CommonStrings.alertTitle,
                        message = CommonStrings.alertMessage,
                        positiveButton = AlertDialogButton(
                            title = CommonStrings.alertCancel,
                            listener = { dialog, _ ->
                                dialog.dismiss()
                            }
                        ),
                        negativeButton = AlertDialogButton(
                            title = CommonStrings.alertAccept,
                            listener = { dialog, _ ->
                                dialog.dismiss()
                                eventFormViewModel.refresh()
                            }
                        )
                    )?.create()?.show()
                }

            }
            .addTo(filter.composite)

        // Every new state first hides the error view and shows the loading view only for Loading,
        // so an error from an earlier state never lingers.
        eventFormViewModel.viewState.observe(this) {
            binding?.loadingView?.visibleOrGone(it is ViewState.Loading)
            binding?.connectionErrorView?.hide()
            when (it) {
                is ViewState.Content<*> -> {
                    handleContent(it)
                }
                is ViewState.Error<*> -> handleError(it)
                else -> {}
            }
        }

    }

    /**
     * Does nothing once the view is gone, because binding is null then.
     */
    private fun showSnackbar(text: Int) {
        binding?.root?.customSnackbar(
            getString(text),
            GuestListColors.snackbarText,
            GuestListColors.snackbarBackground
        )?.show()
    }

    /**
     * Nothing happens while eventId is null, so no sheet opens for a new event. REMOVE_EVENT also
     * falls into the empty branch here.
     */
    private fun onSettingSelected(setting: EventFormSetting) {
        eventId?.let {
            when (setting) {
                EventFormSetting.TRACK_MEALS -> {
                    showMealsDialog(it)
                }
                EventFormSetting.CREATE_SEATING_CHART -> {
                    showSeatingDialog(it)
                }
                EventFormSetting.CREATE_LISTS -> showListsDialog(it)

                else -> {

                }
            }
        }
    }

    /**
     * All three sheets close the keyboard first and are shown in childFragmentManager under the
     * same tag. Their done handler only forwards to dismissCallback.
     */
    private fun showListsDialog(eventId: Int) {
        context?.closeKeyboard()
        SettingsBottomSheet.FACTORY.create(
            eventId = eventId,
            enabledLabel = GuestListStrings.listsSettingTitle,
            enableMessage = GuestListStrings.listsEnableMessage,
            disableMessage = GuestListStrings.listsDisableMessage,
            disableOkCta = GuestListStrings.listsDisableOk,
            disableCancelCta = GuestListStrings.listsDisableCancel,
            primaryViewModel = listsViewModel,
            secondaryViewModel = menuViewModel,
            onDone = {
                dismissCallback?.invoke()
            }
        ).show(childFragmentManager, EventFormDialogFragment::class.java.simpleName)
    }

    /**
     * Opens with the current seating flag, or false if callbacks are not set yet. Changes are
     * written back to savingState, which the save item reads, and a null change is skipped.
     */
    private fun showSeatingDialog(eventId: Int) {
        context?.closeKeyboard()
        SettingsBottomSheet.FACTORY.create(
            eventId = eventId,
            isEnabled = adapter.callbacks?.settingsInformation?.savingState?.value ?: false,
            enabledLabel = GuestListStrings.seatingSettingTitle,
            enableSubHeader = GuestListStrings.seatingSubheader,
            onEnabledChanged = {
                it?.let { enabled ->
                    adapter.callbacks?.settingsInformation?.savingState?.onNext(enabled)
                }
            },
            onDone = {
                dismissCallback?.invoke()
            }
        ).show(childFragmentManager, EventFormDialogFragment::class.java.simpleName)
    }

    /**
     * Same pattern as the seating sheet, but using loadingState and passing the meals texts and
     * both meal-related view models.
     */
    private fun showMealsDialog(eventId: Int) {
        context?.closeKeyboard()
        SettingsBottomSheet.FACTORY.create(
            eventId = eventId,
            isEnabled = adapter.callbacks?.settingsInformation?.loadingState?.value ?: false,
            enabledLabel = GuestListStrings.mealsSettingTitle,
            enableSubHeader = GuestListStrings.mealsSubheader,
            enableMessage = GuestListStrings.mealsEnableMessage,
            disableMessage = GuestListStrings.mealsDisableMessage,
            disableOkCta = GuestListStrings.mealsDisableOk,
            disableCancelCta = GuestListStrings.mealsDisableCancel,
            primaryViewModel = formViewModel,
            secondaryViewModel = seatingViewModel,
            onEnabledChanged = {
                it?.let { enabled ->
                    adapter.callbacks?.settingsInformation?.loadingState?.onNext(enabled)
                }
            },
            onDone = {
                dismissCallback?.invoke()
            }
        ).show(childFragmentManager, EventFormDialogFragment::class.java.simpleName)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept so the other methods can reach the views until onDestroyView clears
        // it.
        return EventFormDialogBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        // Cleared before super, so any later callback sees null and skips its view work.
        binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Closes the keyboard whenever the dialog stops, so it does not stay open over the next
        // screen.
        context?.closeKeyboard()
        super.onStop()
    }

    /**
     * Wires the toolbar back button to dismiss and the save item to updateGuests.
     */
    private fun setupToolbar(binding: EventFormDialogBinding) {
        with(binding.toolbar) {
            setupToolbar(
                this,
                title = getString(GuestListStrings.eventFormTitle),
                onBackClick = {
                    dismiss()
                },
                showXAsBackButton = true
            )
            setSafeOnMenuItemClickListener {
                when (it.itemId) {
                    GuestListIds.actionSave -> {
                        context?.closeKeyboard()
                        // A null text becomes an empty string.
                        val editText = binding.editText.getText() ?: ""
                        // Missing flags count as false. For example, title "Party" with meals on
                        // and seating never set calls updateGuests("Party", true, false).
                        val tracksMeals = eventFormViewModel
                            .filterState
                            .settingsInformation
                            .loadingState.value ?: false

                        val tracksSeating = eventFormViewModel
                            .filterState
                            .settingsInformation
                            .savingState.value ?: false

                        eventFormViewModel.updateGuests(editText, tracksMeals, tracksSeating)
                        // Returning true marks the click as handled, and any other item returns
                        // false.
                        return@setSafeOnMenuItemClickListener true
                    }
                }
                return@setSafeOnMenuItemClickListener false
            }
        }
    }

    private fun setupView(binding: EventFormDialogBinding) {
        setupToolbar(binding)

        binding.editText.apply {
            // The keyboard opens only when creating a new event.
            if (eventId == null) {
                context?.showKeyboard(inputView)
            }
            // Save is enabled only when the text is at least 3 characters long, so "Ab" disables
            // it and "Abc" enables it.
            setOnTextChanged { text ->
                binding.toolbar.enableMenuItem(
                    GuestListIds.actionSave,
                    text.length >= 3,
                    GuestListColors.menuItemEnabled,
                    GuestListColors.menuItemDisabled
                )
            }
        }
        binding.recyclerView.adapter = adapter
        // Binds the error view to the event view model and this fragment's lifecycle.
        binding.connectionErrorView.bindLifecycle(eventFormViewModel, this)
    }

    /**
     * The order matters: views and the adapter are set up first, then the observers that feed
     * them, and clearSearch runs last, every time a view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setupView(it)
        }
        observeViewModels()
        eventFormViewModel.clearSearch()
    }

}
