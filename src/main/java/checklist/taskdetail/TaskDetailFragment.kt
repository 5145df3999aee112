/*
 * Runs a dialog screen that either creates a new task (no TaskDetail given) or edits an existing
 * one. The optional TaskDetail goes from newInstance into the view model, then setupViews fills
 * the fields, observeViewModel reacts to view states, and loadForm asks for the category and
 * period data. A FormReady state builds the pickers, edits push values into the view model and
 * re-check validity, and a TaskSelected state closes the screen through closeWithTask. Every
 * access to binding uses a safe call, because onDestroyView nulls it while observers and picker
 * callbacks can still fire.
 */
package checklist.taskdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.checklist.state.FormOperationState
import app.checklist.state.ManageTaskState
import app.toolbar.ToolbarDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import databinding.TaskDetailBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date
import planner.checklist.managetask.ManageTaskView
import planner.checklist.managetask.ManageTaskViewModel
import resources.StringIds

class TaskDetailFragment : ToolbarDialogFragment(), DeepScreen {

    companion object {
        /**
         * The task is kept in a plain field, not in arguments, so after recreation only the view
         * model's retained copy is left (see onViewCreated).
         */
        fun newInstance(taskDetail: TaskDetail?) =
            TaskDetailFragment().apply {
                this.taskDetail = taskDetail
            }
    }

    /**
     * Receives the saved task's id; closeWithTask calls it only with a non-null id.
     */
    private var taskSelectedListener: ((Int?) -> Unit)? = null
    private var binding: TaskDetailBinding? = null
    private var taskDetail: TaskDetail? = null
    private var backPressBlocked = false

    private val viewModel: ManageTaskView by viewModel<ManageTaskViewModel>()

    // Resolved once, on first request
    private val cachedAppBarLayout: AppBarLayout? by lazy { binding?.completeContainer }

    override fun getAppBarLayout(): AppBarLayout? = cachedAppBarLayout

    override fun shouldExpandAppBar() = backPressBlocked

    /**
     * Stores the binding before returning the root so onViewCreated and the helpers can reach the
     * views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = TaskDetailBinding
        .inflate(inflater, container, false)
        .apply { binding = this }
        .root

    override fun onDestroyView() {
        // Cleared before super so callbacks arriving after the view is gone find null and do
        // nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Closes the soft keyboard whenever the screen leaves the foreground.
        binding?.let { hideKeyboard(it) }

        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only on first creation: after recreation the field is back to null while the view model
        // still holds the task, so assigning it again would wipe that task.
        if (savedInstanceState == null) {
            viewModel.taskDetail = taskDetail
        }

        // setupViews reads viewModel.taskDetail, so it must run after the assignment above; the
        // observer is attached before loadForm triggers the form states.
        binding?.setupViews()
        binding?.observeViewModel()

        viewModel.loadForm()
    }

    private fun TaskDetailBinding.setupViews() {
        setupToolbar(
            toolbar = toolbar,
            onBackClick = ::closeWithTask,
        )

        // A present task selects edit mode; null selects the new-task layout.
        viewModel.taskDetail?.let {
            bindTaskDetail(it)
        } ?: showEmptyState(this)

        // Each keystroke stores the title and sets the button state directly, whereas picker
        // changes go through postFormValidity and a ValidationResult state.
        editableName.onTextChanged = { text ->
            viewModel.setTitle(text)
            btnAddThisTask.componentEnabled = viewModel.isFormValid()
        }

        description.onTextChanged = { text ->
            viewModel.setDescription(text)
        }

        btnAddThisTask.apply {
            componentEnabled = viewModel.isFormValid()
            setSafeOnClickListener {
                hideKeyboard(this@setupViews)
                // The outcome comes back through the observer, as TaskSelected on success or a
                // NotCreated/NotUpdated error.
                viewModel.saveTask()
            }
        }
    }

    private fun TaskDetailBinding.showEmptyState(binding: TaskDetailBinding) {
        setToolbarTitle(getString(StringIds.new_task_title))

        // The keyboard opens on the name field only when accessibility is off.
        context?.takeUnless { it.isAccessibilityEnabled }?.showKeyboard(
            editableName.inputView
        )

        // A new task is always editable, so the read-only name label is hidden.
        name.gone()
        showDropDowns(binding)
        btnAddThisTask.text = getString(StringIds.add_this_task)
    }

    private fun TaskDetailBinding.bindTaskDetail(taskDetail: TaskDetail) {
        showDropDowns(this)

        setToolbarTitle(getString(StringIds.task_detail_title))
        btnAddThisTask.text = getString(StringIds.save_changes)

        editableName.setText(taskDetail.title)
        name.setText(taskDetail.title)
        description.setText(taskDetail.description)

        // User-defined tasks show the editable name and the description; other tasks show only the
        // read-only name.
        editableName.visibleOrGone(taskDetail.isUserDefined)
        name.visibleOrGone(taskDetail.isUserDefined.not())
        description.visibleOrGone(taskDetail.isUserDefined)

        category.setText(taskDetail.category.text)
        // Period text wins over the date. Example: text "" and date 0 leaves the period field
        // untouched. A positive date is also stored in the view model, so the later date-picker
        // fallback in renderFormState starts from it.
        if (taskDetail.period.text.isNotEmpty()) {
            periods?.setText(taskDetail.period.text)
        } else if (taskDetail.date > 0) {
            viewModel.setDate(taskDetail.date.toDate())
            periods?.setupDatePicker(taskDetail.date.toDate().time)
        }
    }

    /**
     * Builds the category bottom sheet and preselects the view model's current category, so a
     * reopened form shows the previous choice.
     */
    private fun setupCategoryDropDown(dropDown: GPDropDown, categories: List<Category>) {
        val prompt = getString(StringIds.category_prompt)
        val selectedId = viewModel.getCategory()?.id?.toString()

        val dropDownItems = categories.map { element ->
            DropDownItem(
                id = element.id.toString(),
                name = element.text,
            )
        }

        // The picked item is matched back by comparing id strings; an id with no match stores a
        // null category. The picked category is stored as a new Category built from the matched
        // one.
        val onCategorySelected: (DropDownItem) -> Unit = { item ->
            val selectedCategory = categories.firstOrNull { it.id.toString() == item.id }
            viewModel.setCategory(selectedCategory?.let { Category(it.id, it.text, it.icon, it.url) })

            viewModel.postFormValidity()

            binding?.apply {
                category?.apply {
                    setText(selectedCategory?.text)
                    focusForAccessibility()
                }
            }
        }

        dropDown.setPickerMode(
            GPDropDownMode.BottomSheet(
                title = prompt,
                selectedItemId = selectedId,
                items = dropDownItems,
                onItemSelected = onCategorySelected,
            )
        )
        // Opening the picker closes the keyboard first.
        dropDown.setOnClicked {
            binding?.let { hideKeyboard(it) }
        }
    }

    private fun TaskDetailBinding.observeViewModel() {
        // The loading overlay is shown only while the state is Loading and is hidden for every
        // other state.
        viewModel.viewState.observe(this@TaskDetailFragment) { viewState ->
            clLoading.visibleOrGone(viewState is ViewState.Loading)

            when (viewState) {
                is ViewState.Error<*> -> handleError(viewState.error)
                is ViewState.MultipleErrors<*> -> {
                    // Only FormOperationState entries are handled; other errors in the list are
                    // ignored.
                    viewState.errors.forEach {
                        if (it is FormOperationState) {
                            handleError(it)
                        }
                    }
                }

                is ViewState.Content<*> -> renderContentState(viewState)
                else -> Unit
            }
        }
    }

    /**
     * Throwable types other than these three are ignored.
     */
    private fun TaskDetailBinding.handleError(throwable: Throwable) {
        when (throwable) {
            is FormOperationState.FormDataNotFound -> {
                // Missing form data closes the screen without an id, so the listener is not
                // called.
                closeWithTask()
            }

            is FormOperationState.NotCreated -> showErrorDialog(StringIds.task_not_created_error)
            is FormOperationState.NotUpdated -> showErrorDialog(StringIds.task_not_updated_error)
        }
    }

    private fun renderContentState(
        viewState: ViewState.Content<*>,
    ) {
        val value = viewState.value
        // FormReady and TaskSelected are handled here; ValidationResult is checked separately
        // below.
        when (value) {
            is ManageTaskState.FormReady -> renderFormState(value)
            is ManageTaskState.TaskSelected -> onTaskSaved(value)
        }

        if (value is ManageTaskState.ValidationResult) {
            binding?.btnAddThisTask?.componentEnabled = value.validated
        }
    }

    private fun renderFormState(formState: ManageTaskState.FormReady) {
        binding?.category?.let { dropDown ->
            setupCategoryDropDown(dropDown, formState.form.categories)
        }

        // Without periods the field falls back to a date picker
        val periods = formState.form.periods.takeIf { it.isNotEmpty() }
        // An empty list becomes null, so the let never runs and the date picker is set up instead.
        // Example: periods = [] leads to setupDatePicker(viewModel.getDate()?.time). A non-empty
        // list returns Unit, which is not null and skips the fallback.
        if (periods?.let { binding?.periods?.setupPeriodDropDown(it) } == null) {
            binding?.periods?.setupDatePicker(viewModel.getDate()?.time)
        }

        // Re-checks validity after the pickers are rebuilt so the button matches the values
        // restored into them.
        viewModel.postFormValidity()
    }

    private fun onTaskSaved(taskSelected: ManageTaskState.TaskSelected) {
        closeWithTask(taskSelected.item.taskId)
    }

    /**
     * The picker hands back the date as epoch milliseconds, which is wrapped in a Date before it
     * is stored.
     */
    private fun GPDropDown.setupDatePicker(defaultDate: Long?) {

        val mode = GPDropDownMode.Date(
            1,
            selectedDate = defaultDate,
            onDateSelected = { date ->
                viewModel.setDate(Date(date))
                viewModel.postFormValidity()
                binding?.periods?.focusForAccessibility()
            },
        )
        setPickerMode(mode)

        setOnClicked {
            binding?.let { hideKeyboard(it) }
        }
    }

    private fun GPDropDown.setupPeriodDropDown(periods: List<Period>) {
        val dropDownItems = periods.map { element ->
            DropDownItem(id = element.id.toString(), name = element.text)
        }

        // Ids were built from Period.id.toString(), so toInt turns them back into the original
        // numbers.
        val onPeriodSelected: (DropDownItem) -> Unit = { item ->
            viewModel.setPeriod(Period(id = item.id.toInt(), text = item.name))
            viewModel.postFormValidity()
            binding?.periods?.focusForAccessibility()
        }

        val mode = GPDropDownMode.Dialog(
            items = dropDownItems,
            onItemSelected = onPeriodSelected,
        )
        setPickerMode(mode)
        setOnClicked {
            binding?.let { hideKeyboard(it) }
        }
    }

    /**
     * The dialog has one button, and it only dismisses the dialog.
     */
    private fun showErrorDialog(stringId: Int) {
        context?.buildAlertDialog(
            title = StringIds.error_dialog_title,
            message = stringId,
            positiveButton = AlertDialogButton(
                title = StringIds.dialog_ok,
                listener = { dialog, _ -> dialog.dismiss() },
            ),
        )?.show()
    }

    private fun showDropDowns(binding: TaskDetailBinding) {
        binding.periods.visible()
        binding.category.visible()
    }

    private fun hideKeyboard(binding: TaskDetailBinding) {
        context?.hideKeyboard(binding.root)
    }

    /**
     * Also used as the toolbar back action, with taskId null. A null id dismisses without
     * notifying the listener.
     */
    fun closeWithTask(taskId: Int? = null) {
        binding?.let { hideKeyboard(it) }

        taskId?.let { taskId ->
            taskSelectedListener?.invoke(taskId)
        }

        dismiss()
    }

    /**
     * The listener is held in a plain field and fires only from closeWithTask with a saved task's
     * id.
     */
    fun setOnTaskSelected(listener: (Int?) -> Unit) {
        taskSelectedListener = listener
    }
}
