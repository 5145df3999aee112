package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * A group of the checklist (one period), with its tasks.
 */
data class TaskGroup(
    val toast: String = "",
    val title: String = "",
    val subtitle: String = "",
    @SerializedName("tasks") val items: List<TaskItem> = emptyList(),
)
