/*
 * Backs the checklist screen: it loads all tasks once, keeps them in the mutable groups list, and
 * builds every displayed page from that list with a status filter and then an optional category
 * filter. Loading, completion changes and deletions run as RxJava Singles whose errors become
 * Failure results; work runs on subscribeScheduler and results are reported to viewState on
 * observeScheduler. Local edits mutate item flags and header counts, then re-filter and emit right
 * away, without waiting for a remote result. The raw TaskResponse is kept for banner and category
 * lookups, and the banner's close state lives in preferences.
 */
package checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import checklist.viewmodel.ChecklistEvent.GroupsFiltered
import checklist.viewmodel.ChecklistEvent.TaskChangeConfirmed
import checklist.viewmodel.ChecklistEvent.TaskChanged
import checklist.viewmodel.ChecklistEvent.TaskDeleted
import checklist.viewmodel.ChecklistEvent.TasksFilteredByCategory
import checklist.viewmodel.ChecklistEvent.Waiting
import tasks.TaskStatusSource
import task2.DeleteResponse as DeleteTaskError
import task2.TaskDeleter as DeleteTaskUseCase
import app.ui.toast.Event
import gettasks.GetAllTasksError
import gettasks.GetAllTasksUseCase
import tasks.IncompleteTaskStatusSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import events.SharedEvents
import taskfilter.TaskStatusFilter
import checklist2.TaskGroupHeaderItem
import checklist2.TaskResponseBridge
import app.domain.error.UseCaseError

/**
 * Subscriptions are collected in the disposables supplied by the delegated Disposer, which also
 * provides the subscribe and observe schedulers used below.
 */
class ChecklistViewModelImpl(
    private val getAllTasksUC: GetAllTasksUseCase,
    private val completeTaskUC: TaskStatusSource,
    private val incompleteTaskUC: IncompleteTaskStatusSource,
    private val deleteTaskUC: DeleteTaskUseCase,
    private val analyticsUtils: AnalyticsUtils,
    private val preferencesProvider: PreferencesProvider,
    private val sharedEvents: SharedEvents,
) : ViewModel(), ChecklistViewModel, Disposer by RxViewModelDelegate() {

    companion object {
        private const val ANALYTICS_PLANNER = "Checklist"
        private const val ANALYTICS_OBVABEX_BANNER = "TaskObvabexBanner"
        private const val ANALYTICS_CLICK_TYPE = "a-click"
        private const val ANALYTICS_SWIPE_TYPE = "a-swipe"
        private const val ANALYTICS_PREF_BANNER_CLOSED_AT = "banner_closed_at"
        private const val ANALYTICS_PREF_BANNER_CLOSED_PERMANENT = "banner_closed_permanent"
        /**
         * The same pattern both writes and parses the banner close date, so the two must stay
         * identical; it holds only day, month and year.
         */
        private const val PAGE_BASE_FORMAT = "ddMMMyyyy"
    }

    /**
     * Header is changed in place by the count helpers below, so this starts as a real instance
     * with zero counts rather than null.
     */
    override val header: MutableLiveData<Header> by lazy { MutableLiveData(Header(0, 0)) }
    /**
     * Holds the active category filter; null or empty means no category filter, and
     * filterByCategory compares task category text against this value.
     */
    override val categoryNames: MutableLiveData<String?> by lazy { MutableLiveData<String?>() }
    override val categoriesLiveData: MutableLiveData<List<String>> by lazy { MutableLiveData<List<String>>(emptyList()) }
    override val statusFilterLiveData: MutableLiveData<TaskStatusFilter> by lazy { MutableLiveData(TaskStatusFilter.TODO) }
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    /**
     * Master list of every loaded group, including items flagged as removed; each filter reads
     * from it and builds new groups rather than changing its shape.
     */
    override val groups: MutableList<TaskGroupHeaderItem> by lazy { mutableListOf<TaskGroupHeaderItem>() }
    private var taskResponse: TaskResponse? = null
    override var trackingUrl: String? = null
    /**
     * Starts true, so tracking for the first successful load is sent; it stays false after that
     * until something sets it back.
     */
    override var refreshing: Boolean = true

    /**
     * Yields the banner only after a response has loaded and the preference check allows it, using
     * a five-day wait after a temporary close.
     */
    override val obvabexBanner: TaskResponse.ObvabexBanner?
        get() = taskResponse?.takeIf {
            isObvabexBannerDue(5)
        }?.obvabexBanner

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops pending callbacks from posting to LiveData once the ViewModel is
        // gone.
        disposables.dispose()
    }

    // ── Refresh control ────────────────────────────────────────────────────────
    override fun retryLoading() {
        loadTasks(statusFilterLiveData.value ?: TaskStatusFilter.TODO, true)
    }

    override fun loadTasks(status: TaskStatusFilter, showLoading: Boolean) {
        // A Waiting state still on screen means a load is already running, so a second request is
        // dropped.
        if (isObvabexVisible()) {
            return
        }
        emitObvabexBanner(showLoading)
        statusFilterLiveData.postValue(status)

        // Errors thrown by the source are turned into a Failure, so the subscriber only ever
        // receives a Result and never an error callback.
        getAllTasksUC.execute(TaskResponse::class)
            .onErrorResumeNext {
                Single.just<Result<TaskResponse, ErrorResponse>>(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                if (result is Success && refreshing) {
                    // This runs on the subscribe scheduler before the hop to observeScheduler, so
                    // tracking is sent even if the UI side is slow.
                    trackingUrl = result.value.trackingInfo.url
                    result.value.trackingInfo.javascript?.let { analyticsUtils.trackInWebView(it) }
                    refreshing = false
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> { postError(result.error.toViewModelError()) }
                    is Success -> {
                        // Storing the response before building the page lets obvabexBanner and
                        // findTaskItemById see the new data.
                        taskResponse = result.value
                        // The raw response is kept because obvabexBanner and the completion
                        // lookup read from it rather than from groups.
                        taskResponse?.let { buildTaskPage(it) }?.let { applyTaskResponse(it) }
                    }
                }
            }
            .addTo(disposables)
    }

    // ── Analytics ──────────────────────────────────────────────────────────────
    override fun createTask(category: String, label: String) {
        // The event is sent only when it produces non-empty javascript.
        GoogleAnalyticsEvent(category, ANALYTICS_CLICK_TYPE, label, 1, 0).javascript
            .takeIf { it.isNotEmpty() }
            ?.let { analyticsUtils.trackInWebView(it) }
    }

    override fun deleteTask(label: String) {
        // Uses the fixed planner category and swipe type, because deletion is tracked as a swipe
        // on the checklist.
        GoogleAnalyticsEvent(ANALYTICS_PLANNER, ANALYTICS_SWIPE_TYPE, label, 1, 0).javascript
            .takeIf { it.isNotEmpty() }
            ?.let { analyticsUtils.trackInWebView(it) }
    }

    override fun filterTasksByStatus(status: TaskStatusFilter) {
        // Uses setValue, not postValue, so applyStatusFilter in the emitters below already sees
        // the new status.
        statusFilterLiveData.value = status
        // Switching tabs clears any category filter, so the new page shows all categories of that
        // status.
        categoryNames.value = null
        when (status) {
            // All three branches emit through executeFilter; the actual filtering comes from the
            // status just stored, not from which emitter is called.
            TaskStatusFilter.TODO -> emitTodoTaskPage(true)
            TaskStatusFilter.DONE -> emitDoneTaskPage(true)
            TaskStatusFilter.ALL -> emitAllTaskPage(true)
        }
    }

    // ── State emitters ─────────────────────────────────────────────────────────
    private fun buildTaskPage(data: TaskResponse?) =
        TaskResponseBridge(
            header = Header(
                totalTasks = data?.header?.totalTasks ?: 0,
                completedTasks = data?.header?.completedTasks ?: 0,
            ),
            taskGroups = data?.taskGroups
                ?.map { TaskGroupHeaderItem(it) }
                ?: emptyList(),
        )

    /**
     * Applies a fresh load: the master list is replaced, the category filter is cleared and the
     * current tab is re-emitted with showAll false; a null status emits nothing.
     */
    private fun applyTaskResponse(uiModel: TaskResponseBridge) {
        header.postValue(uiModel.header)
        groups.clear()
        groups.addAll(uiModel.taskGroups)
        categoryNames.value = null
        when (statusFilterLiveData.value) {
            TaskStatusFilter.TODO -> emitTodoTaskPage(showAll = false)
            TaskStatusFilter.DONE -> emitDoneTaskPage(showAll = false)
            TaskStatusFilter.ALL -> emitAllTaskPage(showAll = false)
            else -> Unit
        }
    }

    /**
     * This posts Waiting, which also blocks loadTasks through isObvabexVisible until another
     * state replaces it.
     */
    private fun emitObvabexBanner(forLoadingFlow: Boolean) =
        viewState.postValue(ViewState.Content(Waiting(forLoadingFlow)))

    /**
     * Every normal page update goes out as a Content state wrapping a ChecklistEvent.
     */
    private fun emitViewState(event: ChecklistEvent) =
        viewState.postValue(ViewState.Content(event))

    private fun postError(response: ErrorResponse) =
        viewState.postValue(ViewState.Error(response))

    private fun emitAllTaskPage(showAll: Boolean) =
        executeFilter { emitViewState(GroupsFiltered(it, showAll)) }

    private fun emitTodoTaskPage(showAll: Boolean) =
        executeFilter { emitViewState(GroupsFiltered(it, showAll)) }

    private fun emitDoneTaskPage(showAll: Boolean) =
        executeFilter { emitViewState(GroupsFiltered(it, showAll)) }

    private fun executeFilter(block: (List<TaskGroupHeaderItem>) -> Unit) {
        val tabFiltered = applyStatusFilter(groups)
        val byCategory  = if (isCategoryFilterActive())
            filterByCategory(tabFiltered)
        else
            tabFiltered

        val nextAll = if (tabFiltered.isNotEmpty()) tabFiltered else byCategory
        categoriesLiveData.postValue(buildCategoryNames(nextAll))
        block(byCategory)
    }

    private fun onTaskStateUpdated(groups: List<TaskGroupHeaderItem>, taskId: Int) {
        val tabFiltered = applyStatusFilter(groups)
        var byCategory  = if (isCategoryFilterActive())
            filterByCategory(tabFiltered)
        else
            tabFiltered

        // Drop the category filter when it leaves nothing to show
        if (byCategory.isEmpty()) {
            categoryNames.postValue(null)
            byCategory = tabFiltered
        }
        val nextAll = if (tabFiltered.isNotEmpty()) tabFiltered else byCategory
        categoriesLiveData.postValue(buildCategoryNames(nextAll))
        viewState.postValue(ViewState.Content(TaskChanged(taskId, byCategory)))
    }

    /**
     * Same fallback as onTaskStateUpdated, but the result is wrapped in TaskDeleted with no task
     * id.
     */
    private fun onTaskDeleted(groups: List<TaskGroupHeaderItem>) {
        val tabFiltered = applyStatusFilter(groups)
        var byCategory  = if (isCategoryFilterActive())
            filterByCategory(tabFiltered)
        else
            tabFiltered

        // Drop the category filter when it leaves nothing to show
        if (byCategory.isEmpty()) {
            categoryNames.postValue(null)
            byCategory = tabFiltered
        }
        val nextAll = if (tabFiltered.isNotEmpty()) tabFiltered else byCategory
        categoriesLiveData.postValue(buildCategoryNames(nextAll))
        viewState.postValue(ViewState.Content(TaskDeleted(byCategory)))
    }

    private fun applyStatusFilter(groups: List<TaskGroupHeaderItem>): List<TaskGroupHeaderItem> =
        when (statusFilterLiveData.value) {
            TaskStatusFilter.DONE ->
                filterTasks(groups, byCompleted = true)
            TaskStatusFilter.ALL  ->
                filterTasks(groups, applyFilters = false)
            else -> filterTasks(groups)
        }

    /**
     * byCompleted matters only when applyFilters is true, and removed items are dropped in every
     * case. Groups left with no items are omitted, and each kept group is a new TaskGroup that
     * refers to the same TaskItem objects.
     */
    private fun filterTasks(
        groups: List<TaskGroupHeaderItem>,
        byCompleted: Boolean = false,
        applyFilters: Boolean = true,
    ): List<TaskGroupHeaderItem> {
        val result = mutableListOf<TaskGroupHeaderItem>()
        groups.forEach { shell ->
            val group = shell.taskGroup
            val items = group.items
                .let { src ->
                    if (applyFilters) {
                        src.filter { it.isCompleted == byCompleted }
                    } else {
                        src
                    }
                }
                .filterNot { it.isRemoved }

            if (items.isNotEmpty()) {
                val toast = group.toast?.takeIf { !byCompleted }.orEmpty()
                val newGroup = TaskGroup(
                    title    = group.title,
                    subtitle = group.subtitle,
                    toast    = toast,
                    items    = items,
                )
                result.add(TaskGroupHeaderItem(newGroup))
            }
        }
        return result.toList()
    }

    /**
     * True only while the current state is Content wrapping Waiting; Error or any other event lets
     * loadTasks proceed.
     */
    private fun isObvabexVisible(): Boolean =
        (viewState.value as? ViewState.Content<*>)?.value is Waiting

    /**
     * With a total of zero or less, both counts reset to zero instead of going negative. For
     * example, a total of 3 becomes 2, and a total of 0 stays 0 with completed set to 0.
     */
    private fun decrementTaskCount(header: MutableLiveData<Header>) {
        header.value?.let { h ->
            if (h.totalTasks <= 0) {
                h.totalTasks = 0
                h.completedTasks = 0
            } else {
                h.totalTasks = h.totalTasks - 1
            }
            header.postValue(h)
        }
    }

    /**
     * Changes the header object in place with the same zero rule as decrementTaskCount; a total of
     * 0 stays 0 rather than becoming 1.
     */
    private fun incrementTaskCount(header: MutableLiveData<Header>) {
        header.value?.let { h ->
            if (h.totalTasks <= 0) {
                h.totalTasks = 0
                h.completedTasks = 0
            } else {
                h.totalTasks = h.totalTasks + 1
            }
        }
    }

    /**
     * When total is above zero, completed goes up or down by one, so marking a task done with 10
     * total and 4 completed gives 5. A total of zero or less resets both counts.
     */
    private fun updateCompletedCount(
        header: MutableLiveData<Header>,
        incompleteToComplete: Boolean,
    ) {
        header.value?.let { h ->
            val isPopulated = h.totalTasks > 0
            val isExhausted = !isPopulated
            when {
                isExhausted -> h.run { totalTasks = 0; completedTasks = 0 }
                isPopulated -> h.completedTasks =
                    if (incompleteToComplete) h.completedTasks + 1
                    else h.completedTasks - 1
                else -> Unit
            }
            header.postValue(h)
        }
    }

    /**
     * Each null argument leaves its flag alone, and a match in any group is updated. Filtered
     * groups share these TaskItem objects, so the change shows on the next filter pass.
     */
    private fun updateTaskFlags(
        groups: List<TaskGroupHeaderItem>,
        taskId: Int,
        changeTo: Boolean? = null,
        isRemoved: Boolean? = null,
    ) {
        groups.forEach { shell ->
            val matched = shell.taskGroup.items
                .filter { it.taskId == taskId }
            matched.forEach { item ->
                changeTo?.let { setter ->
                    item.isCompleted = setter
                }
                isRemoved?.let { setter ->
                    item.isRemoved = setter
                }
            }
        }
    }

    // ── Category ───────────────────────────────────────────────────────────────
    override fun onSearchTextChanged(filter: String?) {
        // The filter must be stored before filterByCategory runs, because that function reads
        // categoryNames rather than taking the text as an argument.
        categoryNames.value = filter
        val all = groups
        // Null or empty text shows all groups; either way the status filter runs afterwards in
        // emitFilteredTasks.
        val base = if (filter.isNullOrEmpty()) all else filterByCategory(all)
        emitFilteredTasks(base)
    }

    /**
     * The first call records today's date as a temporary close; a later call, once that date
     * exists, marks the banner closed for good.
     */
    override fun onRetry() {
        val provider = preferencesProvider
        val hasBannerKey = provider.contains(
            ANALYTICS_OBVABEX_BANNER,
            ANALYTICS_PREF_BANNER_CLOSED_AT,
        )
        when {
            hasBannerKey ->
                provider.putBoolean(
                    ANALYTICS_OBVABEX_BANNER,
                    ANALYTICS_PREF_BANNER_CLOSED_PERMANENT,
                    true,
                )
            !hasBannerKey ->
                provider.putString(
                    ANALYTICS_OBVABEX_BANNER,
                    ANALYTICS_PREF_BANNER_CLOSED_AT,
                    Date().toString(PAGE_BASE_FORMAT),
                )
        }
    }

    private fun isCategoryFilterActive(): Boolean =
        !categoryNames.value.isNullOrEmpty()

    private fun filterByCategory(groups: List<TaskGroupHeaderItem>): List<TaskGroupHeaderItem> {
        val result = mutableListOf<TaskGroupHeaderItem>()
        groups.forEach { shell ->
            val group = shell.taskGroup
            // Exact, case-sensitive match on the category text; groups with no matching items are
            // left out, and the group toast is kept unchanged.
            val items = group.items.filter { it.category.text == categoryNames.value }
            if (items.isNotEmpty()) {
                val newGroup = TaskGroup(
                    title    = group.title,
                    subtitle = group.subtitle,
                    toast    = group.toast,
                    items    = items,
                )
                result.add(TaskGroupHeaderItem(newGroup))
            }
        }
        return result.toList()
    }

    // Category names ordered by task count (highest first), then by name; "Other" goes last
    private fun buildCategoryNames(groups: List<TaskGroupHeaderItem>): List<String> {
        val names = mutableListOf<String>()
        val categories = mutableListOf<String>()
        groups.forEach { shell ->
            shell.taskGroup.items.forEach { categories.add(it.category.text) }
        }
        // Example: Venue, Music, Venue, Other, Attire and Music give Music(2), Venue(2),
        // Attire(1), Other; ties on count are ordered by name, and "Other" sorts last regardless
        // of count.
        categories.groupingBy { it }.eachCount().toList()
            .sortedWith { pair1, pair2 ->
                when {
                    pair1.first == "Other" -> 1
                    pair2.first == "Other" -> -1
                    pair1.second == pair2.second -> pair1.first.compareTo(pair2.first)
                    else -> pair2.second.compareTo(pair1.second)
                }
            }
            .forEach { names.add(it.first) }
        return names
    }

    /**
     * Removed tasks stay in groups with isRemoved set, which hides them from every filter but lets
     * undoDeleteTask bring them back by clearing the flag.
     */
    override fun onGroupExpanded(taskId: Int) {
        decrementTaskCount(header)
        updateTaskFlags(groups, taskId, isRemoved = true)
        onTaskDeleted(groups)
    }

    override fun undoDeleteTask(taskId: Int) {
        incrementTaskCount(header)
        updateTaskFlags(groups, taskId, isRemoved = false)
        val status = statusFilterLiveData.value ?: TaskStatusFilter.TODO
        // Re-emits through filterTasksByStatus, which also clears any category filter, so the
        // restored task is visible.
        filterTasksByStatus(status)
    }

    /**
     * Counts, flags and the TaskChanged page update before the remote call; its result only adds a
     * confirmation or an error afterwards.
     */
    override fun updateTaskCompletion(taskId: Int, isCompleted: Boolean) {
        updateCompletedCount(header, isCompleted)
        updateTaskFlags(groups, taskId, changeTo = isCompleted)
        onTaskStateUpdated(groups, taskId)

        val source = when {
            isCompleted -> completeTaskUC.fetchTaskStatus(taskId)
            else        -> incompleteTaskUC.fetchTaskStatus(taskId)
        }

        source
            .onErrorResumeNext {
                // Stream errors become NotChanged, which toViewModelError later maps to
                // ChangeNotApplied.
                Single.just<Result<Boolean, ErrorResponse>>(Failure(UseCaseError.NotChanged(it)))
            }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                when (result) {
                    is Failure -> { showError() }
                    is Success -> {
                        // Only completion gets a confirmation; a successful change back to
                        // incomplete posts nothing further.
                        when {
                            isCompleted -> {
                                sharedEvents.taskChanged.postValue(Event(true))
                                // Looks the item up in the raw response, which keeps category and
                                // showVendorSelector, rather than in the filtered groups.
                                val matched = taskResponse?.taskGroups?.findTaskItemById(taskId)
                                // postCompleteCategory is null unless the item has
                                // showVendorSelector true; an item with no category fields gets id
                                // -1 and empty text, icon and url.
                                viewState.postValue(
                                    ViewState.Content(
                                        TaskChangeConfirmed(
                                            taskId                 = taskId,
                                            isTaskCompleted        = isCompleted,
                                            postCompleteCategory   = VendorCategory(
                                                id   = matched?.category?.id   ?: -1,
                                                text = matched?.category?.text ?: "",
                                                icon = matched?.category?.icon ?: "",
                                                url  = matched?.category?.url  ?: "",
                                            ).takeIf { matched?.showVendorSelector == true },
                                        ),
                                    ),
                                )
                            }
                        }
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> { postError(result.error.toViewModelError()) }
                    is Success -> Unit
                }
            }
            .addTo(disposables)
    }

    /**
     * Runs the status filter on the category-filtered groups, so the search and the current tab
     * both apply.
     */
    private fun emitFilteredTasks(groups: List<TaskGroupHeaderItem>) {
        applyStatusFilter(groups)
            .apply { emitViewState(TasksFilteredByCategory(this)) }
    }

    /**
     * Takes the first group that holds the id and then the first matching item in it, or null when
     * no group has it.
     */
    private fun Collection<TaskGroup>.findTaskItemById(id: Int): TaskItem? =
        firstOrNull { group -> group.items.any { it.taskId == id } }
            ?.items
            ?.firstOrNull { it.taskId == id }

    // Shown until closed; after a temporary close it comes back once fromDays have passed
    private fun isObvabexBannerDue(fromDays: Int): Boolean {
        // With no close date stored, the banner is due even if the permanent flag is set, so the
        // date check comes first.
        val provider = preferencesProvider
        val closedAt = provider.getString(
            ANALYTICS_OBVABEX_BANNER,
            ANALYTICS_PREF_BANNER_CLOSED_AT,
        ) ?: return true
        if (provider.getBoolean(
                ANALYTICS_OBVABEX_BANNER,
                ANALYTICS_PREF_BANNER_CLOSED_PERMANENT,
            )
        ) {
            return false
        }
        // An unparsable date counts as due. The wait uses whole days: a gap of 4 days and 23 hours
        // gives 4, which is not due for fromDays 5, while 5 days gives true.
        val lastClosed = closedAt.toDate(PAGE_BASE_FORMAT) ?: return true
        return TimeUnit.MILLISECONDS.toDays(Date().time - lastClosed.time) >= fromDays
    }

    /**
     * Maps use-case errors to the types the screen expects; any other error passes through as it
     * is.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is GetAllTasksError.Failed -> ErrorResponse.Unexpected(this)
        is UseCaseError.NotChanged -> ChecklistWriteError.ChangeNotApplied(this)
        is DeleteTaskError.NotDeleted -> ChecklistWriteError.DeleteFailed(this)
        else -> this
    }

    /**
     * Only failures are reported. A successful delete emits nothing, because the local removal was
     * already shown when the task was flagged.
     */
    override fun onConfirmPostpone(taskId: Int) {
        deleteTaskUC.deleteTask(taskId)
            .onErrorResumeNext {
                Single.just<Result<Boolean, ErrorResponse>>(Failure(DeleteTaskError.NotDeleted(it)))
            }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                if (result is Failure) {
                    // Runs on the subscribe scheduler first, ending the retry feedback, and then
                    // the error reaches viewState after observeOn.
                    showError()
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                if (result is Failure) {
                    postError(result.error.toViewModelError())
                }
            }
            .addTo(disposables)
    }

    /** A failed load or change ends the retry in progress, so the screen's retry feedback stops. */
    private fun showError() = sharedEvents.booleanEvent().postValue(Event(false))
}
