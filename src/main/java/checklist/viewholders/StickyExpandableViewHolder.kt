/*
 * Expandable view holder base whose sticky flag defaults to
 * ChecklistAdapter.stickyHeadersEnabled() unless a caller passes one.
 */
package checklist.viewholders

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.ExpandableViewHolder
import checklist2.ChecklistAdapter

abstract class StickyExpandableViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
    isSticky: Boolean = ChecklistAdapter.stickyHeadersEnabled()
) : ExpandableViewHolder(view, adapter, isSticky)
