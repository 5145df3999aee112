/*
 * Wraps a category as a header row whose sub items are one BudgetItem per budget, each with this
 * header as its parent. A divider, or a header without a category, uses the budget-category layout
 * and holder. Any other header uses the expense-category ones, so getLayoutRes and
 * createViewHolder must keep making the same choice. Equality and hashing use only the category
 * title.
 */
package expenselist.bridge

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.checklist.category.BudgetCategoryViewHolder
import app.checklist.category.CategoryViewHolder
import app.checklist.category.ExpenseCategoryViewHolder

import budget.BudgetAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

class CategoryItem(
    val category: ExpenseList.Category? = null,
    val isDivider: Boolean = false
) : BudgetAdapter.BudgetHeaderItem() {

    init {
        // Runs once at construction, so the children reflect the budgets the category had then. A
        // null category or a null budget list passes null to setSubItems.
        setSubItems(category?.budgets?.map { createBudgetItem(it) })
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>?,
        holder: CategoryViewHolder?,
        position: Int,
        payloads: List<Any>?
    ) {
        val item = adapter?.getItem(position)

        if (item != null && item is CategoryItem && holder != null) {
            if (holder is ExpenseCategoryViewHolder) {
                // Both holder kinds get this header, not the bound item, as their second argument.
                holder.bindCategory(item.category, this)
            } else if (holder is BudgetCategoryViewHolder) {
                holder.bindCategory(item.category, this)
            }
        }
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder?>?>?
    ): CategoryViewHolder {
        // The header is marked enabled each time a holder is created for it.
        isEnabled = true

        return if (isDivider || category == null)
            BudgetCategoryViewHolder(view, adapter)
        else
            ExpenseCategoryViewHolder(view, adapter)
    }

    fun createBudgetItem(budget: ExpenseList.Budget?): BudgetItem {
        return BudgetItem(budget, this)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CategoryItem) return false

        return category?.title == other.category?.title
    }

    override fun getLayoutRes(): Int {
        return if (isDivider || category == null) {
            BudgetCategoryViewHolder.layoutId
        } else {
            ExpenseCategoryViewHolder.layoutId
        }
    }

    override fun hashCode(): Int {
        return category?.title.hashCode()
    }
}
