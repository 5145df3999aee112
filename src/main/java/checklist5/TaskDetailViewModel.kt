/*
 * Runs one task's detail screen and publishes every outcome through a single LiveData of
 * ViewState. Each call posts a Content with a ChecklistAction or an Error with a ChecklistError,
 * and most of them run an RxJava Single on the delegate's schedulers first. setTaskId must come
 * before any request, because every request uses the stored taskId. Each successful detail answer
 * is converted by toResponse and kept in detail. That answer may come from loading or from linking
 * or unlinking a category or budget. canEditTask, taskTitle and the status change read that stored
 * detail. All subscriptions go into the delegate's disposables, which are disposed when the view
 * model is cleared.
 */
package checklist5

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.checklist.state2.ChecklistError
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import app.checklist.state2.ChecklistAction
import task.api.BudgetTaskApi
import task.api.CategoryTaskApi
import task.api.TaskApi
import tasks.IncompleteTaskStatusSource
import tasks.TaskStatusSource
import vendorcategory.VendorCategoriesUseCase

/**
 * The task detail screen's logic: loads one task, changes its status and note, deletes it, and
 * links or unlinks its vendor category and budget item. Each answer is posted as a view state.
 */
class TaskDetailViewModel(
    private val taskApi: TaskApi,
    private val categoryApi: CategoryTaskApi,
    private val budgetApi: BudgetTaskApi,
    private val completeTaskUC: TaskStatusSource,
    private val incompleteTaskUC: IncompleteTaskStatusSource,
    private val vendorCategoriesUC: VendorCategoriesUseCase,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), ChecklistView, Disposer by RxViewModelDelegate() {

    private val state = MutableLiveData<ViewState>()
    /**
     * Stays 0 until setTaskId runs; requests sent before then ask for task 0.
     */
    private var taskId = 0
    /**
     * The last detail answer. It is null until one arrives, and null again after showEmptyState.
     */
    private var detail: TaskDetailResponse? = null
    private var deals: List<Deal> = emptyList()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    override fun viewState(): LiveData<ViewState> = state

    override fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    override fun loadTaskDetail() {
        state.value = ViewState.Loading
        // Loading is posted first and is then replaced by the detail, or by DetailNotFound
        // carrying the cause.
        showDetail(taskApi.getTaskDetail(taskId)) { ChecklistError.DetailNotFound(it) }
    }

    override fun reload() = loadTaskDetail()

    /** Only a task that has been loaded can be completed or edited. */
    override fun canEditTask(): Boolean = detail != null

    override fun taskTitle(): String = detail?.taskDetail?.title.orEmpty()

    override fun categoryId(): Int? = detail?.taskDetail?.category?.id

    override fun trackEvent(category: String, label: String) {
        // The action is always "a-click". An event whose script comes out empty is not sent to the
        // web view.
        GoogleAnalyticsEvent(category, "a-click", label, 1, 0).javascript
            .takeIf { it.isNotEmpty() }
            ?.let { analyticsUtils.trackInWebView(it) }
    }

    override fun trackCompletion() = analyticsUtils.track("task_completed")

    override fun markTaskAsCompleted() = changeStatus(true)

    override fun markTaskAsPending() = changeStatus(false)

    private fun changeStatus(completed: Boolean) {
        // The waiting state carries the requested status and is posted before the request starts.
        state.value = ViewState.Content(ChecklistAction.WaitingTaskStatus(completed))
        val source = if (completed) completeTaskUC.fetchTaskStatus(taskId) else incompleteTaskUC.fetchTaskStatus(taskId)
        // An exception from the source becomes a Failure value, so errors reach the subscriber's
        // Failure branch instead of the subscription's error path.
        source
            .onErrorResumeNext { Single.just(Failure(ChecklistError.StatusNotChanged(!completed, it))) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // Only the completion flag of the stored copy changes. If no detail was
                        // loaded, detail stays null.
                        detail = detail?.let { it.copy(taskDetail = it.taskDetail.copy(isCompleted = completed)) }
                        // An id of 0 or below counts as no category, so Item carries null.
                        // toResponse gives 0 when the server sent no id.
                        val category = detail?.relatedVendorCategory?.takeIf { it.id > 0 }
                            ?.let { VendorCategory(it.id, it.title, it.iconName, it.buttonLink.url) }
                        state.value = ViewState.Content(ChecklistAction.Item(completed, category))
                    }
                    // The check goes back to the status the task had before the tap.
                    is Failure -> state.value = ViewState.Error(ChecklistError.StatusNotChanged(!completed, result.error))
                }
            }
            .addTo(disposables)
    }

    override fun saveNote(text: String) = changeNote(text) { ChecklistError.NoteNotAdded(it) }

    /** The detail shows the latest note, so a blank note put over it removes it. */
    override fun deleteNote() = changeNote("") { ChecklistError.NoteNotDeleted(it) }

    /**
     * Saving and deleting both go through addTaskNote, and success posts Retry. Thrown errors
     * become Unexpected and are passed to the caller's factory; for deleteNote, for example, the
     * result is NoteNotDeleted.
     */
    private fun changeNote(text: String, error: (Throwable?) -> ChecklistError) {
        taskApi.addTaskNote(text, taskId)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> state.value = ViewState.Content(ChecklistAction.Retry)
                    is Failure -> state.value = ViewState.Error(error(result.error))
                }
            }
            .addTo(disposables)
    }

    override fun deleteTask() {
        // Success posts Dismiss; the stored detail and taskId are left as they were.
        taskApi.deleteTask(taskId)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> state.value = ViewState.Content(ChecklistAction.Dismiss)
                    is Failure -> state.value = ViewState.Error(ChecklistError.TaskNotDeleted(result.error))
                }
            }
            .addTo(disposables)
    }

    override fun loadVendorCategories() {
        // This request has no onErrorResumeNext, so thrown errors reach the second lambda and are
        // posted as CategoryNotLinked, just like Failure answers. Each entity's string id becomes
        // an Int, and a null or non-numeric id becomes 0: "12" gives 12, "abc" gives 0. Icon and
        // link stay null.
        vendorCategoriesUC(VendorCategoryEntity::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> state.value = ViewState.Content(
                        ChecklistAction.VendorCategories(
                            result.value.map { VendorCategory(it.id?.toIntOrNull() ?: 0, it.name.orEmpty(), null, null) }
                        )
                    )
                    is Failure -> state.value = ViewState.Error(ChecklistError.CategoryNotLinked(result.error))
                }
            }, { state.value = ViewState.Error(ChecklistError.CategoryNotLinked(it)) })
            .addTo(disposables)
    }

    /**
     * Linking and unlinking both answer with the whole task detail, which replaces the stored one
     * just as a load does. Only the error type differs between them.
     */
    override fun linkVendorCategory(categoryId: Int) =
        showDetail(categoryApi.getCategoryTaskDetailForCategory(taskId, categoryId)) { ChecklistError.CategoryNotLinked(it) }

    override fun confirmDiscard() =
        showDetail(categoryApi.getCategoryTaskDetail(taskId)) { ChecklistError.CategoryNotUnlinked(it) }

    /**
     * The budget call takes budgetId first and taskId second.
     */
    override fun linkBudget(budgetId: Int) =
        showDetail(budgetApi.getBudgetTaskDetailForTask(budgetId, taskId)) { ChecklistError.BudgetNotLinked(it) }

    override fun confirmRemoval() =
        showDetail(budgetApi.getBudgetTaskDetail(taskId)) { ChecklistError.BudgetNotUnlinked(it) }

    /** A requested deal is marked as asked for. */
    override fun requestDeal(dealId: Int) {
        // Deals are matched by dealId and every match is marked. An id with no match leaves the
        // list as it was, but the list is still posted.
        deals = deals.map { if (it.dealId == dealId) it.copy(isChecked = true) else it }
        state.value = ViewState.Content(ChecklistAction.UpdateDeals(deals))
    }

    private fun showDetail(
        source: Single<Result<TaskDetailResponseEntity, CustomError>>,
        error: (Throwable?) -> ChecklistError,
    ) {
        // Any thrown error becomes Unexpected before the caller's factory wraps it, so failures
        // here are always posted as the caller's ChecklistError.
        source
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        val response = result.value.toResponse()
                        detail = response
                        state.value = ViewState.Content(ChecklistAction.Detail(response))
                    }
                    is Failure -> state.value = ViewState.Error(error(result.error))
                }
            }
            .addTo(disposables)
    }

    private fun TaskDetailResponseEntity.toResponse(): TaskDetailResponse {
        // The category and budget are read once, so the state flags and the related objects below
        // are built from the same values.
        val category = vendorCategory
        val budgetItem = budget
        // Missing fields fall back to an empty string or 0. The note is the text of the last note
        // only, so a trailing empty note shows as no note. isCompleted is true only for an
        // explicit true.
        return TaskDetailResponse(
            taskDetail = TaskDetail(
                taskId = taskId,
                title = title.orEmpty(),
                description = description,
                date = date ?: 0,
                category = Category(this.category?.id ?: 0, this.category?.text.orEmpty(), this.category?.icon, this.category?.url),
                period = Period(period?.id ?: 0, period?.text.orEmpty()),
                note = notes?.lastOrNull()?.text.orEmpty(),
                isCompleted = isCompleted == true,
                relatedVendorCategoryState = if (category != null) TaskDetail.VendorCategoryState.CATEGORY else TaskDetail.VendorCategoryState.BUTTON,
                relatedBudgetState = if (budgetItem != null) TaskDetail.BudgetState.CATEGORY else TaskDetail.BudgetState.BUTTON,
            ),
            relatedVendorCategory = category?.let {
                // The title, link text, tracking name and box title all take the category's text.
                // A task with no category gets the default RelatedVendorCategory().
                TaskDetailResponse.RelatedVendorCategory(
                    id = it.id ?: 0,
                    title = it.text.orEmpty(),
                    iconName = it.icon.orEmpty(),
                    buttonLink = TaskDetailResponse.Link(it.text.orEmpty(), it.url.orEmpty()),
                    nameForTracking = it.text.orEmpty(),
                    boxTitle = it.text.orEmpty(),
                )
            } ?: TaskDetailResponse.RelatedVendorCategory(),
            relatedBudget = budgetItem?.let {
                // Costs keep their toString form, and a null cost becomes an empty string. A task
                // with no budget gets Budget().
                Budget(
                    category = it.title.orEmpty(),
                    estimatedCost = Budget.Price(price = it.estimatedCost?.toString().orEmpty()),
                    paid = Budget.Price(price = it.finalCost?.toString().orEmpty()),
                )
            } ?: Budget(),
        )
    }

    /* The same screen's calls under the interface's other names. */

    override fun getViewState(): LiveData<ViewState> = state

    override fun showLoading() = loadTaskDetail()

    override fun hideProgress() {
        // Re-posts the stored detail as Content, replacing a Loading state. It does nothing if no
        // detail has been loaded.
        detail?.let { state.value = ViewState.Content(ChecklistAction.Detail(it)) }
    }

    override fun showEmptyState() {
        // Without a detail, canEditTask returns false and taskTitle is empty until the next load.
        detail = null
        state.value = ViewState.Content(ChecklistAction.Refresh)
    }

    override fun openSearch() = loadVendorCategories()

    override fun selectTask(id: Int) = setTaskId(id)

    override fun refreshTasks() = reload()

    override fun showConfirmDialog() = confirmRemoval()

    override fun removeTaskAt(index: Int) = deleteTask()

    override fun finishScreen() = deleteTask()

    override fun hideKeyboard() = Unit

    override fun clearSearch() = deleteNote()

    override fun showDialog(title: String, message: String) = trackEvent(title, message)

    override fun showTaskDetail(taskId: Int) {
        // The id is set first because loadTaskDetail reads taskId.
        setTaskId(taskId)
        loadTaskDetail()
    }

    override fun dismissDialog() = confirmDiscard()

    override fun scrollToTask(taskId: Int) = showTaskDetail(taskId)

    override fun getIsSearchActive(): Boolean = canEditTask()

    override fun getQuery(): String = taskTitle()

    /**
     * Returns 1 when the loaded task is completed, and 0 when it is pending or nothing is loaded.
     */
    override fun getSelectedCount(): Int = if (detail?.taskDetail?.isCompleted == true) 1 else 0

    override fun showMessage(msg: String) = saveNote(msg)
}
