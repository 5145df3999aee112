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

    /**
     * Takes a list position, unlike selectTask, showTaskDetail and scrollToTask, which take task
     * ids.
     */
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

}
