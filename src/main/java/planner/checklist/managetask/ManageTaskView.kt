/*
 * Contract for a task form screen: the task being edited, observable view state, getters and
 * setters for form fields, and operations to load the form, validate it, publish validity and
 * save.
 */
package planner.checklist.managetask

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import java.util.Date
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

interface ManageTaskView {
    var taskDetail: TaskDetail?
    val viewState: LiveData<ViewState>

    fun setTitle(title: String?)
    fun setDate(date: Date?)
    fun getDate(): Date?
    fun setPeriod(period: Period?)
    fun setDescription(description: String?)
    fun setCategory(category: Category?)
    fun getCategory(): Category?
    fun saveTask()
    fun loadForm()
    fun postFormValidity()
    fun isFormValid(): Boolean
}
