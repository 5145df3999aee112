/*
 * Shows a full-screen dialog for searching checklist tasks and reports which task the user picked.
 * Text typed into the search field goes to the view model, and task lists it publishes replace the
 * adapter's rows. Toggling a row goes back to the view model, while tapping a row or the clear
 * button closes the dialog through completeSelection. A completed vendor category from the view
 * model opens a vendor search dialog whose URLs are published as shared events. The caller must
 * build it with newInstance, so the task list is filled before the view model first reads it.
 */
package checklist.search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import events.SharedEvents
import app.flags.FeatureFlags
import app.planner.vendorsearch.showVendorSearchDialog
import app.ui.toast.Event
import checklist.databinding.FragmentTaskSearchBinding
import checklist.model.ChecklistItem
import checklist.resources.ExpenseConstants
import checklist.resources.ThemeRes
import checklist.tasks.TaskAdapter
import checklist.tasks.presentation.ChecklistTasksViewModel
import checklist.tasks.presentation.ChecklistTasksViewModelImpl
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TaskSearchFragment : DialogFragment() {
    private var binding: FragmentTaskSearchBinding? = null
    /**
     * Filled only by newInstance and passed to the view model when it is built, so it must hold
     * the tasks before observeState first touches viewModel.
     */
    private val tasks: MutableList<TaskItem> by lazy { arrayListOf() }
    /**
     * Created lazily on first access, which happens in observeState, so the parameter list is read
     * after newInstance has run.
     */
    private val viewModel: ChecklistTasksViewModel by viewModel<ChecklistTasksViewModelImpl>(parameters = {
        parametersOf(
            tasks,
        )
    })

    /**
     * Receives the vendor search URLs, each wrapped in an Event, for other screens to consume.
     */
    private val resultLiveData: SharedEvents by inject()
    private val flagSystemManager: FeatureFlags by inject()

    private val adapter: TaskAdapter by inject()
    /**
     * Called with the picked task id after the dialog is dismissed; null means nobody is told.
     */
    private var onTaskSelectedListener: ((taskId: Int) -> Unit)? = null
    /**
     * Called before dismissal, and only when the view model reports a change.
     */
    private var onDismissListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ThemeRes.searchTasksDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(ExpenseConstants.searchTasksLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before bindViews and observeState, because both reach views through it.
        binding = FragmentTaskSearchBinding.bind(view)
        bindViews()
        observeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the keyboard helpers and bindViews calls find no views and do nothing.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Keyboard follows the dialog's visibility: hidden on pause, shown again on resume.
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard()
    }

    private fun observeState() {
        // The fragment is the lifecycle owner, so updates stop when it is destroyed; states other
        // than Content are ignored.
        viewModel.getState().observe(this) { state ->
            when (state) {
                is ViewState.Content<*> -> {
                    handleContentState(state)
                }

                else -> {
                    // noop
                }
            }
        }
    }

    private fun handleContentState(state: ViewState.Content<*>) {
        when (val content = state.value) {
            is ChecklistItem.TaskListItem -> {
                adapter.replaceItems(content.tasks)
            }

            is ChecklistItem.VendorCategoryItem -> {
                // Opens vendor search only for a completed item with a non-null category; a
                // missing URL becomes an empty path.
                content
                    .takeIf { it.completed }
                    ?.vendorCategory
                    ?.let { category ->

                        val marketplaceCategory = VendorSearchCategory(
                            id = category.categoryId,
                            title = category.title,
                            iconName = category.iconName,
                            path = category.url.orEmpty(),
                        )
                        // Show the vendor search dialog and forward the chosen url
                        marketplaceCategory.showVendorSearchDialog(
                            fragmentManager = childFragmentManager,
                            initialQuery = flagSystemManager.upgradeMessage,
                            onQueryChanged = { event -> resultLiveData.urlEvent.setValue(Event(event)) },
                            onFilterChanged = { _, url ->
                                resultLiveData.urlEvent.setValue(Event(url))
                            },
                        )
                    }
            }
        }

        when (val content = state.value) {
            is ChecklistItem.TaskListItem -> {
                adapter.replaceItems(content.tasks)
            }

            else -> {
                // noop
            }
        }
    }

    private fun bindViews() {
        // No task id is passed, so this closes the dialog without a selection callback.
        binding?.clearButton?.setSafeOnClickListener { completeSelection() }

        binding?.searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString()
                // Clearing the field, for example deleting the last letter, empties the list
                // instead of running a search for "".
                if (query.isEmpty()) {
                    adapter.clear()
                } else {
                    viewModel.search(query)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding?.recyclerView?.apply {
            // Set up adapter
            val taskAdapter = this@TaskSearchFragment.adapter
            // The adapter reports toggles by item id; the view model handles the change.
            taskAdapter.toggleListener = { itemId ->
                viewModel.toggleTask(itemId)
            }
            // Tapping a row closes the dialog and reports that row's id.
            taskAdapter.itemClickListener = { itemId ->
                completeSelection(itemId)
            }
            this.adapter = taskAdapter

            // Handle scroll to hide keyboard
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the start of a user drag hides the keyboard; idle and settling states
                    // leave it alone.
                    newState
                        .takeIf { it == RecyclerView.SCROLL_STATE_DRAGGING }
                        ?.let {
                            hideKeyboard()
                        }
                }
            })
        }
    }

    private fun hideKeyboard() {
        binding
            ?.searchInput
            ?.let { view -> context?.hideKeyboard(view) }
    }

    private fun showKeyboard() {
        binding
            ?.searchInput
            ?.let { view -> context?.showKeyboard(view) }
    }

    private fun completeSelection(taskId: Int? = null) {
        // Order: hide the keyboard, notify the dismiss listener if anything changed, dismiss, then
        // report the selection. With taskId 7 and a change, both listeners fire and
        // onTaskSelectedListener gets 7.
        hideKeyboard()
        if (viewModel.isChanged()) {
            onDismissListener?.invoke()
        }
        dismiss()

        taskId?.let { onTaskSelectedListener?.invoke(taskId) }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setOnTaskSelectedListener(listener: (taskId: Int) -> Unit) {
        onTaskSelectedListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    companion object {
        /**
         * Copies the given tasks into the fragment's own list before the view model exists, and
         * sets the adapter's legacy flag.
         */
        fun newInstance(tasks: List<TaskItem>, legacyMode: Boolean): TaskSearchFragment {
            return TaskSearchFragment().apply {
                this.tasks.addAll(tasks)
                adapter.legacyUser = legacyMode
            }
        }
    }
}
