package net.wellavik.libs.core_domain_task.domain.entities

/**
 * Entity: una tarea del checklist (fecha en segundos epoch).
 */
data class TaskItemEntity(
    val taskId: Int?,
    val title: String?,
    val description: String?,
    val date: Long?,
    val category: CategoryEntity?,
    val period: PeriodEntity?,
    val isCompleted: Boolean?,
    val isPostponed: Boolean?,
    val isOverdue: Boolean?,
    val isEssential: Boolean?
)

/**
 * Entity: categoría de tarea o de proveedor.
 */
data class CategoryEntity(
    val id: Int?,
    val text: String?,
    val icon: String?,
    val url: String?
)

/**
 * Entity: periodo del checklist.
 */
data class PeriodEntity(
    val id: Int?,
    val text: String?
)
