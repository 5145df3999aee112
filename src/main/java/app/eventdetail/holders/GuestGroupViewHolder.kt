/*
 * Binds an expandable guest-group header row: it shows the group's title, its child count and an
 * options selector, and it animates the expand icon. bindGroup should run first, because it stores
 * the header item that the icon rotation and the accessibility hint read for the expanded state.
 * The title is a default-group string, a status string for GuestStatus groups, or the group's own
 * name. Selector taps go to the owning adapter only when that adapter is a GuestListAdapter.
 */
package app.eventdetail.holders

import android.animation.ObjectAnimator
import android.view.View
import app.ui.binding.GuestGroupBinding
import app.ui.resources.LayoutRes
import app.ui.resources.StringRes
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.viewholders.ExpandableViewHolder
import guestlist.adapter.GuestListAdapter
import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus

class GuestGroupViewHolder(
    private val viewBinding: GuestGroupBinding,
    adapter: FlexibleAdapter<*>,
    isSticky: Boolean
) : ExpandableViewHolder(viewBinding.root, adapter, isSticky) {
    /**
     * Set by bindGroup and null until then. With null, the icon rotates back to 0 and the hint
     * reads as collapse.
     */
    private var headerItem: AbstractExpandableHeaderItem<GuestGroupViewHolder, *>? = null

    fun rotateExpandIcon() {
        with(viewBinding) {
            // Rotates over 300 ms. A collapsed header turns from 0 to -90 degrees, and any other
            // state, including no item, turns from -90 back to 0.
            if (headerItem?.isExpanded == false) {
                ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, -90F).setDuration(300).start()
            } else {
                ObjectAnimator.ofFloat(icon, View.ROTATION, -90F, 0f).setDuration(300).start()
            }
        }
    }

    fun bindGroup(
        group: GuestListGroup?,
        count: Int,
        headerItem: AbstractExpandableHeaderItem<GuestGroupViewHolder, *>?
    ) {
        this.headerItem = headerItem
        with(viewBinding) {
            // The default-group id is checked first, so a default group that is also a GuestStatus
            // still shows the default title.
            val groupName = when {
                group?.id == GuestListGroup.defaultId() -> title.context.getString(StringRes.guestGroupDefaultTitle)
                group is GuestStatus -> {
                    title.context.getString(
                        when (group.status) {
                            Guest.Status.PENDING -> StringRes.guestGroupPending
                            Guest.Status.ATTENDING -> StringRes.guestGroupAttending
                            Guest.Status.DECLINED -> StringRes.guestGroupDeclined
                            else -> -1
                        }
                    )
                }

                group != null -> group.name.orEmpty()
                else -> ""
            }
            title.text = groupName
            title.contentDescription = "$groupName ${title.resources.getString(StringRes.guestGroupHeaderSuffix)}"
            // The hint label is resolved lazily so it reflects the current expanded state
            title.changeAccessibilityInfo(getClickAction = {
                title.resources.getString(
                    if (headerItem?.isExpanded == false) {
                        StringRes.guestGroupExpandHint
                    } else {
                        StringRes.guestGroupCollapseHint
                    }
                )
            })
            // The count is shown in parentheses, so 5 becomes "(5)".
            viewBinding.count.text = "($count)"
            // Visible only for editable groups while the adapter is a GuestListAdapter that is not
            // in select mode.
            selector.visibleOrInvisible(
                group?.canEdit() == true && (mAdapter as? GuestListAdapter)?.selectMode == false
            )
            selector.setSafeOnClickListener {
                // A null group makes the tap do nothing.
                group?.let {
                    (mAdapter as? GuestListAdapter)?.notifyGroupClicked(it, count)
                }
            }

            selector.contentDescription =
                selector.resources.getString(StringRes.guestGroupOptionsDescription, groupName)
        }
    }

    fun animateIfHasChildren() {
        val item = headerItem as? GuestListGroupItem
        // Rotates only when the header is a GuestListGroupItem with at least one sub-item.
        item?.subItems?.takeIf { it.isNotEmpty() }?.let {
            rotateExpandIcon()
        }
    }

    companion object {
        val viewType = LayoutRes.guestGroup
    }
}
