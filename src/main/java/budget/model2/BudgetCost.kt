/*
 * Holds a nullable text label and a nullable text value.
 */
package budget.model2

data class BudgetCost(
    val label: String?,
    val value: String?,
)
