package checklist.viewmodel

import checklist2.TaskGroupHeaderItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

/** What the checklist view model tells its screen, each as the content of a view state. */
sealed class ChecklistEvent {
    /** A load started; [showLoading] asks for the loading view. */
    data class Waiting(val showLoading: Boolean) : ChecklistEvent()

    /** The groups under the current filters; [animateItems] animates the list change. */
    data class GroupsFiltered(val groups: List<TaskGroupHeaderItem>, val animateItems: Boolean) : ChecklistEvent()

    /** A task's completion changed locally; [groups] are the groups shown now. */
    data class TaskChanged(val taskId: Int, val groups: List<TaskGroupHeaderItem>) : ChecklistEvent()

    /** The server took a completion; [postCompleteCategory] is the vendor category to offer, if any. */
    data class TaskChangeConfirmed(
        val taskId: Int,
        val isTaskCompleted: Boolean,
        val postCompleteCategory: VendorCategory?,
    ) : ChecklistEvent() {
        val completed: Boolean get() = isTaskCompleted
        val vendorCategory: VendorCategory? get() = postCompleteCategory
    }

    /** A task was taken off the list; [groups] are the groups shown now. */
    data class TaskDeleted(val groups: List<TaskGroupHeaderItem>) : ChecklistEvent()

    /** The groups after a category filter. */
    data class TasksFilteredByCategory(val groups: List<TaskGroupHeaderItem>) : ChecklistEvent()
}
