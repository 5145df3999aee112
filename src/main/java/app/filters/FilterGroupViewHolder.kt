/*
 * Binds a filter section header, which shows either a default placeholder or the section title
 * with the name of its current filter, and turns an arrow to match. expandArrow and collapseArrow
 * set both the arrow and the header background. bindSelectedItem calls them instantly, and the
 * expand and collapse hooks call them animated, so the header's look follows whichever ran last.
 * Views are looked up once at construction and kept as nullable fields, so a layout missing an id
 * only skips updates to that view.
 */
package app.filters

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import filtergroups.ExpandableFilterGroup
import resources.R

class FilterGroupViewHolder(itemView: View) : GroupViewHolder(itemView) {

    private var container: FrameLayout? = null
    private var titleView: TextView? = null
    private var selectedView: TextView? = null
    private var arrowView: View? = null
    private var defaultView: TextView? = null

    init {
        bindViews()
    }

    private fun bindViews() {
        container = itemView.findViewById(R.id.filter_item_container)
        titleView = itemView.findViewById(R.id.filter_item_title)
        selectedView = itemView.findViewById(R.id.filter_item_selected)
        arrowView = itemView.findViewById(R.id.filter_item_arrow)
        defaultView = itemView.findViewById(R.id.filter_item_default)
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    /**
     * Hides the selection when it equals the first item's name: with items "All" and "Cheap" and
     * "All" selected, the label is hidden. A null or empty name also hides it and sets the
     * collapsed look, while any other name shows it and sets the expanded look.
     */
    fun bindSelectedItem(group: ExpandableFilterGroup?, selectedItemName: String?) {
        var selectedItemNameCopy = selectedItemName

        // Selecting the group's first filter counts as no selection
        val items = group?.items
        if (items != null && items.size > 0) {
            if (items[0]?.name == selectedItemName) {
                selectedItemNameCopy = null
            }
        }

        if (!selectedItemNameCopy.isNullOrEmpty()) {
            selectedView?.let {
                it.visible()
                it.text = selectedItemNameCopy
            }
            expandArrow(true)
        } else {
            selectedView?.gone()
            collapseArrow(true)
        }
    }

    override fun expand() {
        expandArrow(false)
    }

    override fun collapse() {
        collapseArrow(false)
    }

    fun collapseArrow(isShown: Boolean) {
        itemView.background =
            itemView.context.drawable(R.drawable.bg_filter_group_collapsed)
        // Rotates about the view's centre from 180° back to 0°. fillAfter keeps the end angle
        // after the animation ends, and isShown true gives duration 0, so the change is immediate
        // rather than taking 300 ms.
        val rotate = RotateAnimation(
            180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = if (isShown) 0 else 300
        rotate.fillAfter = true
        arrowView?.startAnimation(rotate)
    }

    fun expandArrow(isShown: Boolean) {
        itemView.background =
            itemView.context.drawable(R.drawable.bg_filter_group_expanded)
        val rotate = RotateAnimation(
            0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = if (isShown) 0 else 300
        rotate.fillAfter = true
        arrowView?.startAnimation(rotate)
    }

    fun bindGroup(group: ExpandableFilterGroup, selectedItemName: String) {
        // A default group shows only defaultView; the title and selection are bound only for other
        // groups.
        if (group.isDefaultGroup()) {
            container?.gone()
            defaultView?.visible()
        } else {
            defaultView?.gone()
            container?.visible()
            setTitle(group.getGroupName())
            bindSelectedItem(group, selectedItemName)
        }
    }
}
