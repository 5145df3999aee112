package app.checklist.category

import android.view.View
import android.widget.TextView
import budget.BudgetAdapter
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.ExpandableViewHolder
import constants.ExpenseViewIds
import constants.StringIds
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

/**
 * ViewHolder class for displaying a category item in a RecyclerView.
 * This class is responsible for holding views related to a category and binding data to those views.
 *
 * @param containerView The root view of the category item.
 * @param adapter The FlexibleAdapter to which this ViewHolder is attached.
 * @param isSticky A boolean flag to indicate whether the category item is sticky (default is true).
 */
abstract class CategoryViewHolder(
    open val containerView: View?,
    adapter: FlexibleAdapter<*>?,
    isSticky: Boolean = true
) : ExpandableViewHolder(containerView, adapter, isSticky) {

    // Stores a reference to the parent item (BudgetHeaderItem) of this category.
    var parentItem: BudgetAdapter.BudgetHeaderItem? = null

    /**
     * Binds a category to the ViewHolder and updates the UI elements accordingly.
     *
     * @param category The Category object to bind. This holds category-specific information.
     * @param parent The parent BudgetHeaderItem of the category.
     */
    open fun bindCategory(category: ExpenseList.Category?, parent: BudgetAdapter.BudgetHeaderItem?) {
        // Assigned on every bind, even when category or parent is null, so a recycled holder never
        // keeps the previous row's parent.
        parentItem = parent // Set the parent item of this category.

        // Set the title of the category
        containerView?.findViewById<TextView>(ExpenseViewIds.categoryTitle)?.text = category?.title

        // Check if the category has budgets and set the accessibility description accordingly.
        if (!category?.budgets.isNullOrEmpty()) {
            // Only a non-empty budgets list updates the description; otherwise the view keeps
            // whatever it had before. A null parent counts as collapsed.
            containerView?.let { view ->
                view.changeAccessibilityInfo(
                    getClickAction = {
                        // The description depends on whether the parent item is expanded.
                        view.resources.getString(
                            if (parent?.isExpanded == true)
                                StringIds.expandedDescription
                            else
                                StringIds.collapsedDescription,
                        )
                    }
                )
            }
        }
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    open fun unbind() {}
}
