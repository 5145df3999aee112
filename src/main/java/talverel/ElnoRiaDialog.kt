/*
 * Dialog fragment that fills a date, city and phone form from a presenter and writes the user's
 * edits straight back into the presenter's elnoRiaInfo object. onViewCreated wires the views,
 * subscribes to viewState and then asks the presenter to load; Content states fill the fields, and
 * Error states either show a snackbar or close the dialog. The save button is enabled only while
 * weddingDate and cityId are both set, and clicking it hands saving to the presenter. On dismissal
 * the listener given to create receives the saved flag, which starts true and turns false only
 * when a Close model arrives.
 */
package talverel

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import app.databinding.FormScreenBinding
import app.design.SnackbarStyles
import app.elnoria.model.ElnoRiaError
import app.elnoria.model.ElnoRiaUiModel
import app.galtarel.ElnoRiaPresenter
import app.galtarel.ElnoRiaViewModel
import app.resources.attrs.DimensionIds
import app.resources.attrs.StringIds
import app.toolbar.ToolbarDialogFragment
import app.toolbar.ToolbarHost
import citysearch.CitySearchDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.showSnackbar
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.ui.views.forminput.FormInputView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Dialog that lets the user fill in the wedding date, city and phone for the guest layer.
 */
class ElnoRiaDialog : ToolbarDialogFragment() {

    // --- Lifecycle & View ---
    private var binding: FormScreenBinding? = null
    private var onSaveAction: (() -> Unit)? = null
    private var dismissListener: ((Boolean) -> Unit)? = null
    private var saved = true

    // --- ViewModel ---
    private val viewModel: ElnoRiaPresenter by lazy {
        // Resolved through Koin as ElnoRiaViewModel on first access, which is in onViewCreated,
        // and used only through the ElnoRiaPresenter type.
        getViewModel<ElnoRiaViewModel>()
    }

    // --- UI Configuration ---
    private val fullScreen = true
    /**
     * Renames the JVM getter, because the default name getAppBarLayout would clash with the
     * override of the same name below.
     */
    @get:JvmName("appBarLayoutView")
    private val appBarLayout: AppBarLayout? by lazy { binding?.appBar }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the views are not held after the view is destroyed; later callbacks reach the
        // views only through binding?. and do nothing once it is null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers are attached before the first state is observed, so the fields can
        // already react when a Content state fills them.
        binding?.let { setupViews(it) }
        observeViewModel(viewModel)
        viewModel.loadElnoRiaInfo()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Called before super, so the listener sees saved as it stood at dismissal: false after a
        // Close model, otherwise true.
        dismissListener?.invoke(saved)
        super.onDismiss(dialog)
    }

    override fun shouldExpandAppBar(): Boolean = fullScreen
    override fun getAppBarLayout(): AppBarLayout? = appBarLayout

    private fun setupViews(binding: FormScreenBinding) {
        // 1. Configure the Toolbar
        ToolbarHost.ToolbarHelper.setupToolbar(
            this,
            binding.toolbar,
            getString(StringIds.elnoRiaTitle),
            { dismiss() },
            null,
            null,
            false,
            false
        )
        // 2. Configure Input Fields
        setupDateField(binding.firstInput)
        setupCityField(binding.secondInput)
        setupPhoneField(binding.thirdInput)
        // 3. Configure Save Button
        setupSaveButton(binding.submitButton)
    }

    // --- State Observation and Event Handling ---

    private fun observeViewModel(presenter: ElnoRiaPresenter) {
        presenter.viewState.observe(this) { state ->
            observeState(state)
        }
    }

    private fun observeState(state: ViewState) {
        // The loading view shows only for Loading and is hidden for every other state, including
        // Content and Error.
        binding?.loadingView?.visibleOrGone(state is ViewState.Loading)
        when (state) {
            is ViewState.Content<*> -> {
                (state.value as? ElnoRiaUiModel)?.let { bindUiModel(it) }
            }
            is ViewState.Error<*> -> {
                handleError(state.error)
            }
            else -> Unit
        }
    }

    private fun bindUiModel(model: ElnoRiaUiModel) {
        when (model) {
            is ElnoRiaUiModel.Form -> {
                val binding = binding ?: return
                val info = model.info
                // weddingDate holds epoch seconds, so 1700000000 becomes 1700000000000 ms before
                // formatting; a null date leaves the field's text unchanged.
                info.weddingDate?.let { binding.firstInput.text = Date(TimeUnit.SECONDS.toMillis(it)).toString("MM/dd/yyyy") }
                binding.secondInput.text = info.cityDesc
                binding.thirdInput.text = info.phone
                updateSaveButtonState(binding.submitButton)
            }
            is ElnoRiaUiModel.Close -> {
                // Set before dismiss so that onDismiss reports false to the listener.
                saved = false
                dismiss()
            }
        }
    }

    private fun handleError(error: Throwable) {
        // For an unrecoverable error the dialog closes and the snackbar goes on the activity; any
        // other error shows a snackbar on the dialog's own root and leaves the dialog open.
        if (error is ElnoRiaError.Unrecoverable) {
            dismiss()
            activity?.showSnackbar(
                StringIds.elnoRiaError,
                SnackbarStyles.error
            )
        } else {
            showErrorSnackbar(StringIds.elnoRiaError)
        }
    }

    private fun showErrorSnackbar(messageResId: Int) {
        binding?.root?.customSnackbar(
            getString(messageResId),
            DimensionIds.snackbarForeground,
            DimensionIds.snackbarBackground
        )?.show()
    }

    // --- UI Setup Methods ---

    private fun setupCityField(view: FormInputView) {
        view.onValueClick = {
            showCityPicker()
        }
    }

    private fun showCityPicker() {
        // Nothing opens unless both the info and its countryId are present; the chosen city's id
        // and desc are written into the shared info, and then the field and the save button are
        // refreshed.
        viewModel.elnoRiaInfo?.let { info ->
            info.countryId?.let { id ->
                CitySearchDialogFragment.newInstance(id.toString(), { city: City ->
                    viewModel.elnoRiaInfo?.cityId = city.id
                    viewModel.elnoRiaInfo?.cityDesc = city.desc
                    binding?.secondInput?.text = viewModel.elnoRiaInfo?.cityDesc
                    binding?.submitButton?.let { button -> updateSaveButtonState(button) }
                }).show(childFragmentManager, "javaClass")
            }
        }
    }

    private fun setupDateField(view: FormInputView) {
        view.onValueClick = {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        val context = context ?: return
        val calendar = Calendar.getInstance()
        // With no stored date, the picker starts on today.
        val currentDate = viewModel.elnoRiaInfo?.weddingDate?.toDate() ?: Date()
        calendar.time = currentDate

        // Declared before the dialog exists because onDateSet must capture it; it is assigned once
        // the dialog has been built.
        var dismissCalendar: (() -> Unit)? = null

        val onDateSet: (DatePicker, Int, Int, Int) -> Unit = { _, year, month, dayOfMonth ->
            dismissCalendar?.invoke()
            onDateSelected(year, month, dayOfMonth)
            binding?.submitButton?.let { button -> updateSaveButtonState(button) }
        }

        val datePickerDialog = DatePickerDialog(
            context,
            onDateSet,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        dismissCalendar = { datePickerDialog.dismiss() }

        datePickerDialog.show()
    }

    private fun onDateSelected(year: Int, month: Int, day: Int) {
        // Only year, month and day are replaced, so the current time of day stays in the stored
        // value; month is zero-based, as DatePicker passes it.
        val selectedCalendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
        val selectedDate = selectedCalendar.time
        // Converting to seconds truncates, so 1700000000999 ms is stored as 1700000000.
        viewModel.elnoRiaInfo?.weddingDate = TimeUnit.MILLISECONDS.toSeconds(selectedDate.time)
        binding?.firstInput?.text = selectedDate.toString("MM/dd/yyyy")
    }

    private fun setupSaveButton(button: MaterialButton) {
        button.setSafeOnClickListener {
            // Nothing is read from the views here; the field handlers have already written each
            // edit into viewModel.elnoRiaInfo.
            viewModel.saveElnoRiaInfo()
        }
    }

    private fun updateSaveButtonState(button: MaterialButton) {
        // Phone does not affect the button; when the info is null, both checks fail and the button
        // is disabled.
        button.isEnabled = viewModel.elnoRiaInfo?.weddingDate != null && viewModel.elnoRiaInfo?.cityId != null
    }

    private fun setupPhoneField(view: FormInputView) {
        // Each text change is written into the info at once; if the info is null, the change is
        // dropped.
        view.onTextChanged = { text ->
            viewModel.elnoRiaInfo?.phone = text
        }
    }

    companion object {
        /**
         * The callbacks are stored directly in fields of the new instance, not in fragment
         * arguments.
         */
        fun create(
            onSaveAction: (() -> Unit)? = null,
            dismissListener: ((Boolean) -> Unit)? = null
        ): ElnoRiaDialog {
            val fragment = ElnoRiaDialog()
            fragment.onSaveAction = onSaveAction
            fragment.dismissListener = dismissListener
            return fragment
        }
    }
}
