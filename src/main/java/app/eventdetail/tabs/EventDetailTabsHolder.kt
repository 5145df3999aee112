/*
 * Pairs TaskViewHolder with the tabs layout id from ExpenseConstants and adds no binding logic of
 * its own.
 */
package app.eventdetail.tabs

import android.view.View
import app.expense.ExpenseConstants
import eu.davidea.flexibleadapter.FlexibleAdapter

class EventDetailTabsHolder(view: View, adapter: FlexibleAdapter<*>) :
    TaskViewHolder(view, adapter) {

    companion object {
        val layoutId: Int = ExpenseConstants.tabsLayout
    }
}
