/*
 * Plain task row: adds only its layout resource and keeps TaskViewHolder's binding, clicks and
 * swipe behaviour as they are.
 */
package app.eventdetail.tabs

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import resources.ExpenseConstants

internal class DefaultTaskHolder(view: View, adapter: FlexibleAdapter<*>) : TaskViewHolder(view, adapter) {

    companion object {
        internal val layoutRes = ExpenseConstants.itemTask
    }
}
