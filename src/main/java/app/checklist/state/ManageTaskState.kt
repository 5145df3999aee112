/*
 * A sealed set of three states carrying a ManageTaskForm, a Boolean validation outcome or a
 * selected TaskItem, so a when over them can cover every case without an else branch.
 */
package app.checklist.state

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm

sealed class ManageTaskState {

    class FormReady(val form: ManageTaskForm) : ManageTaskState()

    class ValidationResult(val validated: Boolean) : ManageTaskState()

    class TaskSelected(val item: TaskItem) : ManageTaskState()
}
