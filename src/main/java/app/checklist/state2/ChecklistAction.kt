/*
 * Defines a closed set of checklist actions. Because the class is sealed, a when over
 * ChecklistAction can cover every case without an else branch.
 */
package app.checklist.state2

import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

sealed class ChecklistAction {
    /**
     * Dismiss, Retry and Refresh carry no data, so each is one shared instance that is compared by
     * identity.
     */
    object Dismiss : ChecklistAction()
    object Retry : ChecklistAction()
    object Refresh : ChecklistAction()
    data class WaitingTaskStatus(val toCompleted: Boolean) : ChecklistAction()
    data class Detail(val detail: TaskDetailResponse) : ChecklistAction()
    data class UpdateDeals(val deals: List<Deal>) : ChecklistAction()
    data class Item(
        val completed: Boolean,
        val vendorCategory: VendorCategory?
    ) : ChecklistAction()
    data class VendorCategories(val categories: List<VendorCategory>) : ChecklistAction()
}
