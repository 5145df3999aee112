package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemotePeriodEntity

/**
 * DTO: detalle de una tarea con sus notas, la categoría de proveedor y el presupuesto enlazados.
 */
data class RemoteTaskDetailResponseEntity(
    val taskId: Int?,
    val title: String?,
    val description: String?,
    val date: Long?,
    val category: RemoteCategoryEntity?,
    val period: RemotePeriodEntity?,
    val isCompleted: Boolean?,
    val isPostponed: Boolean?,
    val isOverdue: Boolean?,
    val isEssential: Boolean?,
    val notes: List<RemoteNoteEntity>?,
    val vendorCategory: RemoteCategoryEntity?,
    val budget: RemoteBudgetEntity?
) {
    /**
     * DTO: nota de una tarea.
     */
    data class RemoteNoteEntity(
        val text: String?,
        val date: Long?
    )
}
