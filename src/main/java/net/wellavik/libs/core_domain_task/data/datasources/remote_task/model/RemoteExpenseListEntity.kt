package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model


/**
 * DTO: categorías y partidas del presupuesto para el formulario de gastos.
 */
data class RemoteExpenseListEntity(
    val title: String?,
    val subtitle: String?,
    val linkTitle: String?,
    val categories: List<Category>?,
) {
    /**
     * DTO: categoría del presupuesto con sus partidas.
     */
    data class Category(
        val id: Int?,
        val title: String?,
        val budgets: List<Budget>?
    )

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
