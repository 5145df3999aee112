package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/**
 * DTO: partida de presupuesto.
 */
data class RemoteBudgetEntity(
    val id: Int?,
    val title: String?,
    val categoryId: Int?,
    val estimatedCost: Float?,
    val finalCost: Float?
)
