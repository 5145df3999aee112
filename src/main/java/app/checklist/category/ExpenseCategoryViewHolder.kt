package app.checklist.category

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import constants.ExpenseConstants

// ExpenseCategoryViewHolder is a subclass of the generic CategoryViewHolder
// for expense categories; it is sticky by default.
class ExpenseCategoryViewHolder(
    view: View?,
    adapter: FlexibleAdapter<*>?
) : CategoryViewHolder(view, adapter) {

    /**
     * Keeps the base bindCategory, so title, parent and accessibility text are all set here.
     */
    companion object {
        // Layout ID for this specific ViewHolder.
        val layoutId: Int = ExpenseConstants.expenseCategoryLayout
    }
}
