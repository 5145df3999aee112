/*
 * Binds an expandable group row that holds section items. After the base binding, it clears the
 * expansion layout id, gives the row equal start and end margins from one dimension resource, and
 * sets an accessibility description that says whether the group is expanded or collapsed.
 */
package app.guestform

import android.view.View
import android.view.ViewGroup
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import flexible.items.SectionItem
import expandable.ExpandableItem
import flexible.headers.GroupHeaderItem as ExpandableGroupData
import net.wellavik.planner.multi.guestlist.presentation.R

internal class ExpandableGuestGroup(
    data: ExpandableGroupData,
    val items: List<SectionItem>
) : ExpandableItem<SectionItem>(data, items) {

    override fun bindView(view: View?, position: Int) {
        super.bindView(view, position)

        expansionLayoutId = 0

        view?.let {
            // The margins are applied only when the view's layout params support margins; any
            // other params type is left unchanged.
            val params = it.layoutParams as? ViewGroup.MarginLayoutParams
            params?.let { margins ->
                it.context?.let { context ->
                    margins.marginStart = context.resources.getDimensionPixelSize(R.dimen.expandable_group_margin)
                    margins.marginEnd = context.resources.getDimensionPixelSize(R.dimen.expandable_group_margin)
                }
            }

            it.changeAccessibilityInfo {
                it.resources.getString(if (isExpanded) R.string.guest_list_guest_expanded else R.string.guest_list_guest_collapsed)
            }
        }
    }
}
