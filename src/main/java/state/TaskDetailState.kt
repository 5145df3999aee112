package state

import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

/** What the task detail screen shows next. */
sealed class TaskDetailState {
    /** The detail is to be loaded again. */
    object Reload : TaskDetailState()

    object Refresh : TaskDetailState()

    object TaskDeleted : TaskDetailState()

    data class Detail(val response: TaskDetailResponse) : TaskDetailState()

    /** A change of the task's status to [completed] is on its way to the server. */
    data class WaitingTaskStatus(val completed: Boolean) : TaskDetailState()

    /** The server took the status; [vendorCategory] is the task's linked category, if any. */
    data class StatusUpdated(val completed: Boolean, val vendorCategory: VendorCategory?) : TaskDetailState()

    /** The vendor categories a task can be linked to. */
    data class VendorCategories(val categories: List<VendorCategory>) : TaskDetailState()

    data class UpdateDeals(val deals: List<Deal>) : TaskDetailState()
}
