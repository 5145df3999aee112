package checklist

import checklist.taskdetail.TaskDetailFragment as AddTaskDialog
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import checklistbinding.FragmentChecklistBinding
import eu.davidea.viewholders.FlexibleViewHolder
import checklist2.ChecklistAdapter
import checklist2.HeaderItem
import checklist2.PlaceholderItem
import checklist2.ObvabexBannerItem
import checklist2.TaskState
import checklist2.TaskFilterBarItem
import checklist2.TaskGroupHeaderItem
import checklist2.TaskItemSubItem
import checklistres.ColorRes
import checklistres.DimenRes
import checklistres.DrawableRes
import checklistres.StringIds
import checklistres.ViewIds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showInCustomPosition
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.ui.toast.Event
import app.ui.toast.ToastConfig
import app.ui.toast.ToastType
import app.flags.FeatureFlags
import app.planner.gate.ValueGate
import app.navigation.deep.PlannerDeepNavigationController as TabNavigationController
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import checklist.viewmodel.ChecklistEvent as CheckListState
import checklist.viewmodel.ChecklistViewModel
import checklist.viewmodel.ChecklistViewModelImpl
import checklist.viewmodel.ChecklistWriteError
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import obvabex.ObvabexTaskDialog
import selector.SelectableItem
import selectorsheet.SelectorBottomSheet
import events.SharedEvents
import app.webscreen.TabRootScreen
import taskdetail.TaskDetailFragment
import taskfilter.TaskStatusFilter
import checklist.search.ui.TaskSearchFragment
import ui.action.ToolbarAction
import app.toolbar.ToolbarHost
import app.planner.vendorsearch.showVendorSearchDialog

class ChecklistFragment : Fragment(), DeepScreen, TabRootScreen, DeepNavigationController.Callback, ToolbarDefaults,
    ToolbarHost {

    companion object {
        /**
         * Sets the values with apply on a new instance instead of through fragment arguments.
         * ChecklistAdapter.configure gets the same gate, so it is called on the adapter type
         * before setupRecyclerView builds an adapter.
         */
        fun create(
            legacyInfoProvider: ValueGate,
            titleCallback: ((String) -> Unit)?,
            showToolbarBack: Boolean,
            stateCallback: ((ToolbarAction) -> Unit)?
        ): ChecklistFragment = ChecklistFragment().apply {
            this.legacyInfoProvider = legacyInfoProvider
            ChecklistAdapter.configure(legacyInfoProvider)
            this.titleCallback = titleCallback
            this.showToolbarBack = showToolbarBack
            this.stateCallback = stateCallback
        }
    }

    /**
     * The view model comes from the Koin viewModel delegate as a ChecklistViewModelImpl. The other
     * four dependencies are resolved lazily by Koin inject on first access.
     */
    private val checklistViewModel: ChecklistViewModel by viewModel<ChecklistViewModelImpl>()
    private val navigationController: TabNavigationController by inject()
    private val sharedViewModel: SharedEvents by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val analyticsUtils: AnalyticsUtils by inject()

    /**
     * Recomputed from resources on each read, so it is only readable while the fragment is
     * attached. showUndoSnackbar uses it to place the snackbar above the bottom bar plus the
     * snackbar margin.
     */
    private val collapsedHeightOffset: Float
        get() = resources.getDimension(DimenRes.bottom_bar_height) +
            resources.getDimension(DimenRes.snackbar_bottom_margin)

    /**
     * Built on first access. Both accessibility and visibility read the FAB flag once at that
     * moment; later changes go through setVisibility followed by stateCallback.
     */
    private val toolbarAction: ToolbarAction by lazy {
        ToolbarAction(
            icon = DrawableRes.ic_add_task,
            onClick = { showAddTask() },
            accessibility = flagSystemManager.isFabChecklistEnabled(),
            visibility = flagSystemManager.isFabChecklistEnabled()
        )
    }
    private var stateCallback: ((ToolbarAction) -> Unit)? = null
    private var titleCallback: ((String) -> Unit)? = null
    private var legacyInfoProvider: ValueGate? = null
    /**
     * Only checked items do anything. The item titled with checklist_status_all clears the text
     * filter by passing null; any other title is sent as the filter. For example, checking a chip
     * whose title matches that string calls onSearchTextChanged(filter = null).
     */
    private val filterBarListener: (GPFilterBarItem) -> Unit = {
        if (it.checked) {
            val newText = it.title
            checklistViewModel.onSearchTextChanged(
                filter = if (newText == getString(StringIds.checklist_status_all)) null else newText
            )
        }
    }
    /**
     * Set by the task detail item-picked callback. The next updateList turns it into a list
     * position for the adapter's primary field and then clears it.
     */
    private var pendingTaskId: Int? = null
    /**
     * Set when the add-task dialog reports a task. The next updateList uses it once for the
     * adapter's secondary position and the task's highlight flag.
     */
    private var pendingHighlightTaskId: Int? = null
    /**
     * Set only by the obvabex dialog callback, read and reset in the GroupsFiltered branch of
     * renderContent.
     */
    private var scrollToPostponedPending = false
    /**
     * Passed as onClose to every ObvabexBannerItem built in updateList. onRetry runs before the
     * row is removed locally.
     */
    private val removeBannerAction: () -> Unit = {
        checklistViewModel.onRetry()
        val adapter = binding?.recyclerView?.adapter as? ChecklistAdapter
        adapter?.apply {
            // The banner's close is stored, and then the banner row is dropped from the adapter
            // without waiting for a full list update.
            val index = currentItems.indexOfFirst { it is ObvabexBannerItem }
            removeItem(index)
        }
    }
    private var showToolbarBack: Boolean = true
    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through a safe call, so
     * callbacks that arrive after the view is destroyed do nothing.
     */
    var binding: FragmentChecklistBinding? = null
        private set

    override fun shouldExpandAppBar() = true

    private val cachedAppBarLayout: AppBarLayout?
        get() = binding?.appBarLayout

    override fun getAppBarLayout(): AppBarLayout? = cachedAppBarLayout

    override fun getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope

    /**
     * Rereads the FAB flag each time the tab changes. The host only learns of the change through
     * the stateCallback invoke that follows.
     */
    override fun onChangeTab() {
        super<DeepNavigationController.Callback>.onChangeTab()
        toolbarAction.setVisibility(flagSystemManager.isFabChecklistEnabled())
        stateCallback?.invoke(toolbarAction)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with attachToRoot false; the fragment manager attaches the returned root.
        return FragmentChecklistBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * This hook, onIsGoingToBeRemovedFromStack and onTabIsGoingToHide all hide the toolbar action
     * and republish it, so the add button is not shown over another screen.
     */
    override fun onIsGoingToAddDeepScreen() {
        toolbarAction.setVisibility(false)
        stateCallback?.invoke(toolbarAction)
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super<DeepNavigationController.Callback>.onIsGoingToBeRemovedFromStack()
        toolbarAction.setVisibility(false)
        stateCallback?.invoke(toolbarAction)
    }

    override fun onResume() {
        super.onResume()
        binding?.toolbar?.applyToolbarDefaults()
    }

    /**
     * Posts a returnFromScreen event to the shared events holder, then restores the action to the
     * FAB flag value.
     */
    override fun onReturnFromScreen(fromBackPress: Boolean, canChangeTab: Boolean) {
        super<DeepNavigationController.Callback>.onReturnFromScreen(fromBackPress, canChangeTab)
        sharedViewModel.returnFromScreen.postValue(Event(true))
        this.toolbarAction.setVisibility(flagSystemManager.isFabChecklistEnabled())
        stateCallback?.invoke(toolbarAction)
    }

    override fun onRootFragmentCalled() = super<DeepNavigationController.Callback>.onRootFragmentCalled()

    override fun onTabIsGoingToHide() {
        super<DeepNavigationController.Callback>.onTabIsGoingToHide()
        toolbarAction.setVisibility(false)
        stateCallback?.invoke(toolbarAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews(view)
        observeViewState()
        checklistViewModel.loadTasks(status = TaskStatusFilter.TODO)
    }

    private fun FragmentChecklistBinding.bindViews(view: View) {
        toolbar.setupToolbarMenu()
        setupRecyclerView(view)
        connectionErrorView.bindLifecycle(checklistViewModel, this@ChecklistFragment)
        // The refresh layout stays hidden until a GroupsFiltered, TaskChanged or TaskDeleted state
        // calls visible() on it.
        swipeToRefresh.gone()
        stateCallback?.invoke(toolbarAction)
    }

    private fun MaterialToolbar.setupToolbarMenu() {
        // Back pops the deep navigation stack and hides the action. Home scrolls the list to its
        // first row.
        setupToolbar(
            title = getString(StringIds.checklist_toolbar_title),
            onBackClick = {
                navigationController.goToPreviousFragment()
                toolbarAction.setVisibility(false)
                stateCallback?.invoke(toolbarAction)
            },
            menuRes = StringIds.checklist_toolbar_action_label,
            onHomeClick = {
                binding?.recyclerView?.scrollToPosition(0)
            },
            showToolbarBack
        )
        // At setup, the menu add item and the toolbar action are driven by opposite values of the
        // same flag, so only one of them offers adding.
        menu.findItem(ViewIds.action_add_task).isVisible =
            !flagSystemManager.isFabChecklistEnabled()
        // Returns true for the two handled ids and false for anything else, so other menu items
        // are left unhandled.
        setSafeOnMenuItemClickListener { item ->
            when (item.itemId) {
                ViewIds.action_search_tasks -> {
                    // Flattens the tasks of all groups into one list. When there are none, no
                    // dialog opens. With no gate, legacy mode is false.
                    checklistViewModel.groups.flatMap { it.taskGroup.items }
                        .takeIf { it.isNotEmpty() }?.let {
                            showTaskSelectionDialog(it, legacyInfoProvider?.isSatisfied() ?: false)
                        }
                    true
                }
                ViewIds.action_add_task -> {
                    showAddTask()
                    true
                }
                else -> false
            }
        }
    }

    private fun setupRecyclerView(view: View) {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            val swipeLayout = binding?.swipeToRefresh
            // Clicks and checks call createTask with a category and a label before acting; a check
            // does so only when it marks a task complete. A right swipe always marks the task
            // complete. A left swipe passes only a label to deleteTask and leaves the rest to
            // showUndoSnackbar.
            adapter = ChecklistAdapter(
                onTaskClickedAction = { taskId ->
                    checklistViewModel.createTask("Checklist", getString(StringIds.tracking_task_detail))
                    showTaskDetail(taskId = taskId)
                },
                onCheckClickedAction = { taskId, isComplete ->
                    if (isComplete) checklistViewModel.createTask(
                        category = "PlanningToolsAuthed",
                        label = getString(StringIds.tracking_task_completed)
                    )
                    checklistViewModel.updateTaskCompletion(taskId = taskId, isCompleted = isComplete)
                },
                onTaskSwipedRightAction = { itemId, _ ->
                    checklistViewModel.deleteTask(getString(StringIds.tracking_swipe_complete))
                    checklistViewModel.updateTaskCompletion(taskId = itemId, isCompleted = true)
                },
                onTaskSwipedLeftAction = { itemId, _ ->
                    checklistViewModel.deleteTask(getString(StringIds.tracking_swipe_remove))
                    showUndoSnackbar(taskId = itemId)
                },
                requestOpenUrlAction = { url ->
                    sharedViewModel.urlEvent.value = Event(url)
                },
                pullToRefreshLayout = swipeLayout,
            )
        }
        binding?.swipeToRefresh?.apply {
            setColorSchemeColors(Color.WHITE)
            setColorSchemeColors(context.color(ColorRes.refresh_indicator))
            // A pull goes through onRefreshRequested, which sets the refreshing flag before
            // loading without the loading view.
            setOnRefreshListener { onRefreshRequested(checklistViewModel) }
        }
    }

    private fun observeViewState() {
        checklistViewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            binding?.loadingView?.visibleOrGone(visible = viewState is ViewState.Loading)
            binding?.connectionErrorView?.hide()
            when (viewState) {
                is ViewState.Loading -> {
                    // During Loading the pull-to-refresh spinner is stopped while loadingView
                    // shows progress instead.
                    binding?.swipeToRefresh?.isRefreshing = false
                    binding?.connectionErrorView?.hide()
                }
                is ViewState.Content<*> -> {
                    renderContent(viewState)
                }
                is ViewState.Error<*> -> {
                    binding?.swipeToRefresh?.isRefreshing = false
                    showError(viewState)
                }
                else -> Unit
            }
        }
    }

    private fun renderContent(viewState: ViewState.Content<*>) {
        binding?.connectionErrorView?.hide()
        when (viewState.value) {
            is CheckListState.Waiting -> {
                // The observer has already hidden loadingView for this non-Loading state, so
                // Waiting can show it again. The early return exits renderContent when the
                // visibility already matches.
                val show = (viewState.value as? CheckListState.Waiting)?.showLoading ?: false
                val visibility = if (show) View.VISIBLE else View.GONE
                if (binding?.loadingView?.visibility == visibility) return
                binding?.loadingView?.visibility = visibility
            }
            is CheckListState.GroupsFiltered -> {
                binding?.swipeToRefresh?.visible()
                val event = viewState.value as CheckListState.GroupsFiltered
                updateList(event.groups, animateItems = event.animateItems)
                // The scroll runs after updateList so that the postponed rows are already in the
                // adapter. The flag is set by the obvabex dialog callback and is used only
                // once.
                if (scrollToPostponedPending) {
                    scrollToPostponed()
                    scrollToPostponedPending = false
                }
                // The title is pushed to the host on every GroupsFiltered state, not only the
                // first one.
                titleCallback?.invoke(getString(StringIds.checklist_toolbar_title))
            }
            is CheckListState.TaskChanged -> {
                binding?.swipeToRefresh?.visible()
                val event = viewState.value as CheckListState.TaskChanged
                // The list is updated first so that animateTaskChange can find the changed row in
                // the adapter's currentItems.
                updateList(event.groups)
                animateTaskChange(event)
            }
            is CheckListState.TaskChangeConfirmed -> {
                val event = viewState.value as CheckListState.TaskChangeConfirmed
                // The vendor search dialog opens only when the change completed the task and a
                // vendor category is attached. Unchecking a task shows nothing. The query and
                // filter callbacks both forward the URL to the shared urlEvent.
                event.vendorCategory?.takeIf { event.completed }?.let { vendor ->
                    val category = VendorSearchCategory(
                        vendor.categoryId,
                        vendor.title,
                        vendor.iconName
                    )
                    category.showVendorSearchDialog(
                        fragmentManager = childFragmentManager,
                        onQueryChanged = { sharedViewModel.urlEvent.value = Event(it) },
                        onFilterChanged = { _, url -> sharedViewModel.urlEvent.value = Event(url) }
                    )
                }
            }
            is CheckListState.TaskDeleted -> {
                binding?.swipeToRefresh?.visible()
                val event = viewState.value as CheckListState.TaskDeleted
                updateList(event.groups)
            }
            is CheckListState.TasksFilteredByCategory -> {
                // Unlike the other list states, this branch does not make the refresh layout
                // visible.
                val event = viewState.value as CheckListState.TasksFilteredByCategory
                updateList(event.groups)
            }
        }
    }

    private fun showError(viewState: ViewState.Error<out Throwable>) {
        // The two write errors become error toasts. Anything else goes to the connection error
        // view, with a no-internet flag and text from the tracking formatter, which receives the
        // negated flag and this screen's name.
        when (viewState.error) {
            is ChecklistWriteError.ChangeNotApplied -> showErrorMessage(StringIds.checklist_error_change_not_applied)
            is ChecklistWriteError.DeleteFailed -> showErrorMessage(StringIds.checklist_error_delete_failed)
            else -> {
                val hasNoInternetError = viewState.error is ErrorResponse.NoInternet
                val errorText = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !hasNoInternetError,
                    "ChecklistFragment",
                    null
                )
                binding?.connectionErrorView?.show(hasNoInternetError, errorText)
            }
        }
    }

    /**
     * Shared by both write-error branches of showError. Only the message string changes between
     * them.
     */
    private fun showErrorMessage(errorText: Int) {
        sharedViewModel.toastEvent.value = Event(
            ToastConfig(
                type = ToastType.CUSTOM,
                backgroundColor = ColorRes.error,
                contentColor = ColorRes.toast_text,
                iconResId = 0,
                message = getString(errorText)
            )
        )
    }

    private fun showAddTask() {
        if (context != null) {
            analyticsUtils.track("new_task")
        }
        // getString below needs an attached context, so the tracking call is guarded and this one
        // is not.
        checklistViewModel.createTask(category = "PlanningToolsAuthed", label = getString(StringIds.tracking_new_task))
        AddTaskDialog().apply {
            // The new task id is stored for highlighting. A success toast is shown and tasks are
            // reloaded, and the highlight is applied when the reloaded groups reach updateList.
            setOnTaskSelected { taskId ->
                pendingHighlightTaskId = taskId
                sharedViewModel.toastEvent.value = Event(
                    ToastConfig(
                        type = ToastType.CUSTOM,
                        backgroundColor = ColorRes.success,
                        contentColor = ColorRes.toast_text,
                        iconResId = DrawableRes.ic_toast_success,
                        message = getString(StringIds.checklist_task_added)
                    )
                )
                checklistViewModel.loadTasks()
            }
        }.show(childFragmentManager, AddTaskDialog::class.java.simpleName)
    }

    private fun showTaskStatusSelectorDialog() {
        // Each option's id is the ordinal of its TaskStatusFilter. An option is preselected only
        // when it equals the current filter value, so none is selected while that value is null.
        val items = listOf(
            SelectableItem(
                id = TaskStatusFilter.TODO.ordinal,
                title = getString(StringIds.checklist_status_todo),
                isSelected = checklistViewModel.statusFilterLiveData.value == TaskStatusFilter.TODO
            ),
            SelectableItem(
                id = TaskStatusFilter.DONE.ordinal,
                title = getString(StringIds.checklist_status_done),
                isSelected = checklistViewModel.statusFilterLiveData.value == TaskStatusFilter.DONE
            ),
            SelectableItem(
                id = TaskStatusFilter.ALL.ordinal,
                title = getString(StringIds.checklist_status_all),
                isSelected = checklistViewModel.statusFilterLiveData.value == TaskStatusFilter.ALL
            )
        )
        SelectorBottomSheet.newInstance(
            title = getString(StringIds.checklist_status_selector_title),
            items = items,
            onItemSelected = { item ->
                when (item.id) {
                    TaskStatusFilter.TODO.ordinal -> {
                        checklistViewModel.filterTasksByStatus(TaskStatusFilter.TODO)
                        checklistViewModel.createTask("Checklist", getString(StringIds.tracking_filter_todo))
                    }
                    TaskStatusFilter.DONE.ordinal -> {
                        checklistViewModel.filterTasksByStatus(TaskStatusFilter.DONE)
                        checklistViewModel.createTask("Checklist", getString(StringIds.tracking_filter_done))
                    }
                    TaskStatusFilter.ALL.ordinal -> {
                        checklistViewModel.filterTasksByStatus(TaskStatusFilter.ALL)
                        checklistViewModel.createTask("Checklist", getString(StringIds.tracking_filter_all))
                    }
                }
            }
        ).show(childFragmentManager, "checklist_task_status_selector")
    }

    private fun openAddObvabexTasks() {
        // The flag is set before the reload so that the GroupsFiltered state the reload produces
        // scrolls to the first postponed task.
        ObvabexTaskDialog.create {
            scrollToPostponedPending = true
            checklistViewModel.loadTasks(showLoading = true)
        }.show(
            childFragmentManager,
            ObvabexTaskDialog::class.java.simpleName
        )
    }

    private fun showTaskDetail(taskId: Int) {
        // The detail screen is pushed as a deep screen tagged TASK_DETAIL_FRAGMENT. On retry it
        // pops back and shows an error toast.
        TaskDetailFragment.newInstance(taskId = taskId, onTitleChanged = titleCallback).apply {
            setOnRetry {
                navigationController.goToPreviousFragment()
                sharedViewModel.toastEvent.value = Event(
                    ToastConfig(
                        type = ToastType.CUSTOM,
                        backgroundColor = ColorRes.error,
                        contentColor = ColorRes.toast_text,
                        iconResId = 0,
                        message = this@ChecklistFragment.getString(StringIds.checklist_task_detail_error)
                    )
                )
            }
            // The adapter's primary field is set straight to the category id. A success toast
            // using the checklist_task_deleted string is shown, then tasks are reloaded.
            setOnCategorySelected { id ->
                (binding?.recyclerView?.adapter as? ChecklistAdapter)?.primary = id
                sharedViewModel.toastEvent.value = Event(
                    ToastConfig(
                        type = ToastType.CUSTOM,
                        backgroundColor = ColorRes.success,
                        contentColor = ColorRes.toast_text,
                        iconResId = DrawableRes.ic_toast_success,
                        message = this@ChecklistFragment.getString(StringIds.checklist_task_deleted)
                    )
                )
                checklistViewModel.loadTasks()
            }
            // Primary holds the id only until the reload reaches updateList. There, pendingTaskId
            // replaces it with the picked task's position from findTaskPositionInList.
            setOnItemPicked { id, itemId ->
                pendingTaskId = itemId
                (binding?.recyclerView?.adapter as? ChecklistAdapter)?.primary = id
                checklistViewModel.loadTasks()
            }
            // Computed from the adapter's current rows; -1 when there is no adapter or the task is
            // not shown.
            setSelectedPosition(selectedPosition = findTaskPosition(taskId = taskId))
        }.also { navigationController.addDeepScreen(it, tag = "TASK_DETAIL_FRAGMENT") }
    }

    private fun showTaskSelectionDialog(taskItems: List<TaskItem>, isLegacy: Boolean) {
        // Closing the search sheet always reloads tasks. Picking a result opens the same task
        // detail screen as a row click.
        TaskSearchFragment.newInstance(tasks = taskItems, legacyMode = isLegacy).apply {
            setOnDismissListener { checklistViewModel.loadTasks() }
            setOnTaskSelectedListener { showTaskDetail(it) }
        }.show(childFragmentManager, TaskSearchFragment::class.java.simpleName)
    }

    /**
     * The refreshing flag is set before loading, and showLoading is false, so the swipe spinner is
     * the only progress shown.
     */
    private fun onRefreshRequested(checklistViewModel: ChecklistViewModel) {
        checklistViewModel.refreshing = true
        checklistViewModel.loadTasks(showLoading = false)
    }

    private fun showUndoSnackbar(taskId: Int) {
        // onGroupExpanded is called with the swiped task's id before the snackbar appears.
        checklistViewModel.onGroupExpanded(taskId = taskId)
        activity?.customSnackbar(
            title = getString(StringIds.checklist_task_deleted),
            colorResId = ColorRes.success,
            action = SnackbarAction(
                action = {
                    (binding?.recyclerView?.adapter as? ChecklistAdapter)?.apply {
                        // Undo puts the adapter into the UNDO state and turns swiping back on
                        // before asking the view model to restore the task.
                        taskState = TaskState.UNDO
                        isSwipeEnabled = true
                    }
                    checklistViewModel.createTask("Checklist", label = getString(StringIds.tracking_undo))
                    checklistViewModel.undoDeleteTask(taskId = taskId)
                },
                titleResId = StringIds.checklist_undo
            ),
            callback = createSnackbarCallback(),
            duration = 0
        )?.apply {
            setTextColor(context.color(ColorRes.snackbar_text))
            setActionTextColor(context.color(ColorRes.success))
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Every dismissal except the undo button (timeout, swipe away, replacement by
                    // another snackbar) confirms through onConfirmPostpone. Pressing undo skips
                    // it.
                    if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                        checklistViewModel.onConfirmPostpone(taskId = taskId)
                    }
                }
            })
            // Lifted by collapsedHeightOffset so the snackbar sits above the bottom bar.
            showInCustomPosition(collapsedHeightOffset)
        }
    }

    /**
     * Posts shown and dismissed events to the shared holder with postValue. If several posts
     * happen before the main thread runs, observers get only the last value.
     */
    private fun createSnackbarCallback() = object : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            super.onDismissed(transientBottomBar, event)
            sharedViewModel.snackbarDismissed.postValue(Event(true))
        }

        override fun onShown(transientBottomBar: Snackbar?) {
            super.onShown(transientBottomBar)
            sharedViewModel.snackbarShown.postValue(Event(true))
        }
    }

    private fun scrollToPostponed() {
        val adapter = binding?.recyclerView?.adapter as? FlexibleAdapter<*> ?: return
        // Takes the first task row whose item is postponed, in adapter order.
        val targetItem = adapter.currentItems.firstOrNull {
            it is TaskItemSubItem && it.taskItem?.isPostponed == true
        } as? TaskItemSubItem
        // Negative positions are dropped, so nothing scrolls when no postponed row is present. The
        // scroll puts the found row at the top of the list with offset 0.
        val position = adapter.getGlobalPositionOf(targetItem).takeIf { it >= 0 }
        if (position != null) {
            (adapter.recyclerView.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun findTaskPosition(taskId: Int): Int {
        // Returns -1 without an adapter or a matching row. Otherwise it returns the adapter's
        // global position, which counts the header, filter bar and banner rows placed before the
        // groups.
        val adapter = binding?.recyclerView?.adapter as? FlexibleAdapter<*> ?: return -1
        val target = adapter.currentItems.firstOrNull { item ->
            item is TaskItemSubItem && item.taskItem?.taskId == taskId
        } as? TaskItemSubItem
        if (target == null) return -1
        return adapter.getGlobalPositionOf(target)
    }

    private fun findTaskItem(
        headers: List<TaskGroupHeaderItem>,
        taskId: Int,
    ): TaskItem? {
        // Searches the groups in order and returns the first task with that id, or null if there
        // is none.
        return headers.firstNotNullOfOrNull { header ->
            header.taskGroup.items.firstOrNull { it.taskId == taskId }
        }
    }

    // Position counts each group header and each of its tasks, in list order
    private fun findTaskPositionInList(
        headers: List<TaskGroupHeaderItem>,
        taskId: Int?,
    ): Int {
        // Starting at -1 makes the first header 0. Example: group A with tasks 7 and 8, then group
        // B with task 9, gives A=0, 7=1, 8=2, B=3, 9=4, so id 9 returns 4. The rows updateList
        // prepends are not counted, and a null id returns -1.
        var position = -1
        headers.forEach { header ->
            position++
            header.taskGroup.items.forEach {
                position++
                if (taskId != null && it.taskId == taskId) return position
            }
        }
        return -1
    }

    private fun updateList(taskGroupHeaderItems: List<TaskGroupHeaderItem>, animateItems: Boolean = true) {
        // Both progress indicators are stopped before the pending ids are used and the rows are
        // rebuilt.
        binding?.swipeToRefresh?.isRefreshing = false
        binding?.loadingView?.gone()
        // Each pending id is used once and then cleared. It is resolved against the incoming
        // groups, not the rows currently in the adapter.
        pendingTaskId?.also { id ->
            (binding?.recyclerView?.adapter as? ChecklistAdapter)
                ?.primary = findTaskPositionInList(taskGroupHeaderItems, id)
            pendingTaskId = null
        }
        pendingHighlightTaskId?.also { id ->
            (binding?.recyclerView?.adapter as? ChecklistAdapter)
                ?.secondary = findTaskPositionInList(taskGroupHeaderItems, id)
            // The highlight is set on the TaskItem inside the incoming groups before they are
            // handed to the adapter.
            findTaskItem(taskGroupHeaderItems, id)?.highlight = true
            pendingHighlightTaskId = null
        }
        // The row order is the header, the filter bar, the obvabex banner if there is one,
        // and a placeholder only when there are no groups, followed by the groups. The null
        // entries are dropped before the list reaches the adapter.
        val items =
            listOf(
                HeaderItem(
                    header = checklistViewModel.header,
                ),
                TaskFilterBarItem(
                    filterList = checklistViewModel.categoriesLiveData,
                    selectedFilter = checklistViewModel.categoryNames,
                    filterListener = filterBarListener,
                    selectedTaskStatusFilter = checklistViewModel.statusFilterLiveData,
                    onTaskStatusFilterClick = ::showTaskStatusSelectorDialog,
                ),
                checklistViewModel.obvabexBanner?.let { banner ->
                    ObvabexBannerItem(
                        banner = banner,
                        onClick = { openAddObvabexTasks() },
                        onClose = removeBannerAction
                    )
                },
                if (taskGroupHeaderItems.isNotEmpty()) null
                else PlaceholderItem(),
            ) + taskGroupHeaderItems
        (binding?.recyclerView?.adapter as? ChecklistAdapter)?.updateItems(items.filterNotNull(), animateItems)
    }

    private fun animateTaskChange(taskChangeEvent: CheckListState.TaskChanged) {
        // Nothing animates when the adapter or the view holder is missing, and a row scrolled off
        // screen has no holder.
        val adapter = binding?.recyclerView?.adapter as? FlexibleAdapter<*> ?: return
        val targetItem = adapter.currentItems.firstOrNull { item ->
            item is TaskItemSubItem && item.taskItem?.taskId == taskChangeEvent.taskId
        } as? TaskItemSubItem
        val position = adapter.getGlobalPositionOf(targetItem)
        val holder = adapter.recyclerView?.findViewHolderForAdapterPosition(position) as? FlexibleViewHolder
        val targetView = holder?.frontView
        // Runs only under the ALL status filter, and only while the row's front view is still
        // offset from a swipe.
        if (targetView != null &&
            checklistViewModel.statusFilterLiveData.value == TaskStatusFilter.ALL &&
            targetView.translationX != 0f
        ) {
            // Slides the front view back to 0 over 400 ms. When the animation ends,
            // notifyDataSetChanged redraws every row.
            ObjectAnimator.ofFloat(targetView, "translationX", targetView.translationX, 0f)
                .setDuration(400)
                .apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding?.recyclerView?.adapter?.notifyDataSetChanged()
                        }
                    })
                    start()
                }
        }
    }
}
