package checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState
import checklist2.TaskGroupHeaderItem
import gm0.BaseViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import taskfilter.TaskStatusFilter

/**
 * The checklist screen's logic: the loaded task groups and their header, the status and category
 * filters, task completion, hiding, undo and delete, and the screen's analytics.
 */
interface ChecklistViewModel : BaseViewModel {
    val header: MutableLiveData<Header>
    val categoryNames: MutableLiveData<String?>
    val categoriesLiveData: MutableLiveData<List<String>>
    val statusFilterLiveData: MutableLiveData<TaskStatusFilter>
    val viewState: MutableLiveData<ViewState>
    val groups: MutableList<TaskGroupHeaderItem>
    var trackingUrl: String?
    var refreshing: Boolean
    val obvabexBanner: TaskResponse.ObvabexBanner?

    fun retryLoading()
    fun loadTasks(status: TaskStatusFilter = statusFilterLiveData.value ?: TaskStatusFilter.TODO, showLoading: Boolean = true)
    fun createTask(category: String, label: String)
    fun deleteTask(label: String)
    fun filterTasksByStatus(status: TaskStatusFilter)
    fun onSearchTextChanged(filter: String?)
    fun onRetry()
    fun onGroupExpanded(taskId: Int)
    fun undoDeleteTask(taskId: Int)
    fun updateTaskCompletion(taskId: Int, isCompleted: Boolean)
    fun onConfirmPostpone(taskId: Int)

    /** The connection-error view's retry loads the tasks again. */
    override fun onRetryClicked() = loadTasks()
}
