/*
 * Declares one contract that holds both a checklist screen's calls and, after the inner marker
 * comment, a task detail screen's calls. The checklist calls cover loading, search, selection,
 * dialogs and task removal. The detail calls cover loading a task, completion state, notes, vendor
 * category and budget links, deals and tracking. As an interface it enforces no order of calls.
 * Implementers expose state twice, through getViewState() and viewState(), and both return
 * LiveData<ViewState>.
 */
package checklist5

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface ChecklistView {

    fun getViewState(): LiveData<ViewState>

    fun showLoading()

    fun hideProgress()

    fun showEmptyState()

    fun openSearch()

    fun selectTask(id: Int)

    fun refreshTasks()

    fun showConfirmDialog()

    fun removeTaskAt(index: Int)

    fun finishScreen()

    fun hideKeyboard()

    fun clearSearch()

    fun showDialog(title: String, message: String)

    fun showTaskDetail(taskId: Int)

    fun dismissDialog()

    fun scrollToTask(taskId: Int)

    fun getIsSearchActive(): Boolean

    fun getQuery(): String

    fun getSelectedCount(): Int

    fun showMessage(msg: String)

    /* The task detail screen's calls. */

    fun viewState(): LiveData<ViewState>

    fun setTaskId(taskId: Int)

    fun loadTaskDetail()

    fun reload()

    fun canEditTask(): Boolean

    fun taskTitle(): String

    /**
     * The return type is nullable, so callers must handle a task that has no category.
     */
    fun categoryId(): Int?

    fun trackEvent(category: String, label: String)

    fun trackCompletion()

    fun markTaskAsCompleted()

    fun markTaskAsPending()

    fun saveNote(text: String)

    fun deleteNote()

    fun deleteTask()

    fun loadVendorCategories()

    fun linkVendorCategory(categoryId: Int)

    /** Unlinks the task's vendor category. */
    fun confirmDiscard()

    fun linkBudget(budgetId: Int)

    /** Unlinks the task's budget item. */
    fun confirmRemoval()

    fun requestDeal(dealId: Int)

}
