package net.wellavik.launcher.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LayoutAnimationController
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

/**
 * An ExpandableListView whose groups open and close with a short fade of the list's rows.
 */
class AnimatedExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExpandableListView(context, attrs) {

    /**
     * Adapter of the list: the children are given through the "real" methods.
     */
    abstract class BaseAdapter : BaseExpandableListAdapter() {
        abstract fun getRealChildrenCount(groupPosition: Int): Int

        abstract fun getRealChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View

        fun countChildren(groupPosition: Int): Int = getRealChildrenCount(groupPosition)

        override fun getChildrenCount(groupPosition: Int): Int = getRealChildrenCount(groupPosition)

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent)
    }

    fun expandGroupWithAnimation(groupPosition: Int): Boolean {
        fadeRows()
        return expandGroup(groupPosition, true)
    }

    fun collapseGroupWithAnimation(groupPosition: Int): Boolean {
        fadeRows()
        return collapseGroup(groupPosition)
    }

    private fun fadeRows() {
        layoutAnimation = LayoutAnimationController(AlphaAnimation(0.4f, 1f).apply { duration = ANIMATION_DURATION }, 0f)
        scheduleLayoutAnimation()
    }

    private companion object {
        const val ANIMATION_DURATION = 200L
    }
}
