package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/** The task as saved by the form. */
data class ManageTaskResponse(val task: TaskItem = TaskItem())
