package net.wellavik.libs.core_domain_task.domain.entities

/**
 * Entity: partida de presupuesto.
 */
data class BudgetEntity(
    val id: Int?,
    val title: String?,
    val categoryId: Int?,
    val estimatedCost: Float?,
    val finalCost: Float?
)
