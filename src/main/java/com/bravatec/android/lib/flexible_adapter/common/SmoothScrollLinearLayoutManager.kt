/*
 * Each smoothScrollToPosition call builds a new LinearSmoothScroller that snaps to start on both
 * axes, so the target item stops aligned with the list's leading edge instead of merely coming
 * into view.
 */
package com.bravatec.android.lib.flexible_adapter.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smoothScrollToPosition scrolls the target item to the start of the
 * list.
 */
class SmoothScrollLinearLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference() = SNAP_TO_START
            override fun getHorizontalSnapPreference() = SNAP_TO_START
        }
        // The target must be set before startSmoothScroll, which begins moving toward it.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
