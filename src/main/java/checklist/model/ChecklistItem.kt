/*
 * Closed set of checklist row kinds: a vendor category entry with its completion flag, or a row
 * that holds a list of tasks.
 */
package checklist.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

sealed class ChecklistItem {
    class VendorCategoryItem(
        val completed: Boolean,
        val vendorCategory: VendorCategory?
    ) : ChecklistItem()

    class TaskListItem(
        val tasks: List<TaskItem>
    ) : ChecklistItem()
}
