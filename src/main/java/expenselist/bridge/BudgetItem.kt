/*
 * Wraps one budget as a child row under a category header in a FlexibleAdapter list, creating a
 * BudgetViewHolder for it. Equality and hashing use only the budget id, so two items for the same
 * budget count as the same row.
 */
package expenselist.bridge

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import budget.BudgetAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

import planner.checklist.budget.BudgetViewHolder

class BudgetItem(val budget: ExpenseList.Budget?, parent: BudgetAdapter.BudgetHeaderItem) : BudgetAdapter.BudgetChildItem(parent) {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>?,
        holder: BudgetViewHolder?,
        position: Int,
        payloads: List<Any>?
    ) {
        val item = adapter?.getItem(position)

        // Binds the budget of the item the adapter holds at this position, not this instance's
        // own. Nothing is bound if the adapter, the item or the holder is missing, or if the item
        // is not a BudgetItem.
        if (item != null && item is BudgetItem && holder != null) {
            holder.bind(item.budget)
        }
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>?
    ): BudgetViewHolder {
        return BudgetViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BudgetItem) return false
        // Two items whose budgets are both null compare equal.
        return budget?.budgetId == other.budget?.budgetId
    }

    override fun getLayoutRes(): Int {
        return BudgetViewHolder.viewType
    }

    override fun hashCode(): Int {
        return budget?.budgetId.hashCode()
    }
}
