/*
 * Bundles one Header with a list of TaskGroupHeaderItem into a single data-class value.
 */
package checklist2

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

data class TaskResponseBridge(val header: Header, val taskGroups: List<TaskGroupHeaderItem>)
