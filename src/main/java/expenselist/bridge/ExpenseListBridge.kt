/*
 * Pairs the header texts with the category rows of an expense list.
 */
package expenselist.bridge

internal data class ExpenseListBridge(
    val header: HeaderBridge,
    val categories: List<CategoryItem>
)
