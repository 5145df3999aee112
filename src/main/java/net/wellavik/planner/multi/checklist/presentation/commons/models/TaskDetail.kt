package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * The task the form edits (date in epoch seconds, 0 for none). A null taskId is a task not saved
 * yet; only tasks the user made have a title and description of their own to edit.
 */
data class TaskDetail(
    val taskId: Int? = null,
    val title: String = "",
    val description: String? = null,
    val date: Long = 0,
    val category: Category = Category(),
    val period: Period = Period(),
    val isUserDefined: Boolean = true,
)
