/*
 * Screen state emitted once an expense list arrives: its header and categories.
 */
package expenses.presentation

import expenselist.bridge.CategoryItem
import expenselist.bridge.HeaderBridge

sealed class ExpensesState {

    data class ExpensesReceived(
        val header: HeaderBridge,
        val categories: List<CategoryItem>
    ) : ExpensesState()
}
