package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemotePeriodEntity

/**
 * DTO: una tarea del checklist (fecha en segundos epoch).
 */
data class RemoteTaskItemEntity(
    val taskId: Int?,
    val title: String?,
    val description: String?,
    val date: Long?,
    val category: RemoteCategoryEntity?,
    val period: RemotePeriodEntity?,
    val isCompleted: Boolean?,
    val isPostponed: Boolean?,
    val isOverdue: Boolean?,
    val isEssential: Boolean?
)
