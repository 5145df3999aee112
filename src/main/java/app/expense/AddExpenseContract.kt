/*
 * Defines what the add-expense screen asks of its view model: load categories, select one, save an
 * expense, and observe one state.
 */
package app.expense

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

interface AddExpenseContract {
    val state: LiveData<ViewState>
    fun loadCategories()
    fun selectCategory(category: ExpenseCategory?)
    fun saveExpense(title: String, estimatedCost: Float)
}
