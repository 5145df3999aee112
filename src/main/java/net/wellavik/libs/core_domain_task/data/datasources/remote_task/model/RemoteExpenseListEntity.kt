package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteCategoryEntity

/**
 * DTO: categorías y partidas del presupuesto para el formulario de gastos.
 */
data class RemoteExpenseListEntity(
    val categories: List<RemoteCategoryEntity>?,
    val budgets: List<Budget>?
) {
    /**
     * DTO: partida de presupuesto existente.
     */
    data class Budget(
        val id: Int?,
        val title: String?,
        val categoryId: Int?,
        val estimatedCost: Float?,
        val finalCost: Float?
    )
}
