package net.wellavik.libs.core_domain_task.domain.entities

/**
 * Entity: detalle de una tarea con sus notas, la categoría de proveedor y el presupuesto enlazados.
 */
data class TaskDetailResponseEntity(
    val taskId: Int?,
    val title: String?,
    val description: String?,
    val date: Long?,
    val category: CategoryEntity?,
    val period: PeriodEntity?,
    val isCompleted: Boolean?,
    val isPostponed: Boolean?,
    val isOverdue: Boolean?,
    val isEssential: Boolean?,
    val notes: List<Note>?,
    val vendorCategory: CategoryEntity?,
    val budget: BudgetEntity?
) {
    /**
     * Entity: nota de una tarea.
     */
    data class Note(
        val text: String?,
        val date: Long?
    )
}
