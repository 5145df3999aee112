/*
 * View holder for task rows that binds nothing itself and only exposes its adapter view type
 * constant.
 */
package checklist.viewholders

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import res.ExpenseConstants

class TaskViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    companion object {
        val VIEW_TYPE: Int = ExpenseConstants.taskItem
    }
}
