package app.checklist.category

import android.view.View
import budget.BudgetAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import constants.ExpenseConstants
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

/**
 * BudgetCategoryViewHolder is a specialized version of CategoryViewHolder
 * that is designed to display a Budget Category.
 *
 * @param view The root view of the category item.
 * @param adapter The FlexibleAdapter to which this ViewHolder is attached.
 */
class BudgetCategoryViewHolder(
    view: View?,
    adapter: FlexibleAdapter<*>?
) : CategoryViewHolder(view, adapter, isSticky = false) {

    /**
     * This overridden function is empty: Budget Category ViewHolders bind nothing.
     */
    override fun bindCategory(category: ExpenseList.Category?, parent: BudgetAdapter.BudgetHeaderItem?) {}

    /**
     * Exposed so the adapter can pick this layout. Its empty bindCategory skips the base logic, so
     * parentItem stays null and no title is set.
     */
    companion object {
        // Defines the layout ID for this ViewHolder.
        val layoutId: Int = ExpenseConstants.budgetCategoryLayout
    }
}
