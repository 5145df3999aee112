/*
 * Event sent when an expense category is chosen; the category may be null.
 */
package app.checklist.result

import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

sealed class ExpenseCategoryEvent {
    data class ExpenseCategorySelected(val expenseCategory: ExpenseCategory?) : ExpenseCategoryEvent()
}
