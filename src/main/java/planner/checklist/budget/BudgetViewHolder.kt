/*
 * Shows one budget from an expense list as a row. bind sets the title text, then attaches a click
 * listener that sends the budget's id to the owning adapter, but only when that adapter is a
 * BudgetAdapter. The companion exposes the layout constant as this row's view type.
 */
package planner.checklist.budget

import android.view.View
import android.widget.TextView
import budget.BudgetAdapter
import checklist.ExpenseConstants
import checklist.ExpenseViewIds
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

class BudgetViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter) {

    companion object {
        private val VIEW_TYPE = ExpenseConstants.budgetItemLayout
        val viewType: Int
            get() = VIEW_TYPE
    }

    /**
     * This is null when the view is null or has no title id, so later uses go through safe calls.
     */
    var titleView = view?.findViewById<TextView>(ExpenseViewIds.budgetTitle)

    fun bind(budget: ExpenseList.Budget?) {
        titleView?.text = budget?.title
        setupClickListener(budget)
    }

    fun setupClickListener(budget: ExpenseList.Budget?) {
        itemView.setSafeOnClickListener {
            // A null budget makes the click do nothing.
            budget?.let{
                (mAdapter as? BudgetAdapter)?.notifyBudgetClicked(budget.budgetId)
            }
        }
    }

}
