package com.bravatec.android.lib.android.extensions

import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

fun TabLayout.wrapTabIndicator() {
    context?.let { context ->
        val margin = (8 * context.resources.displayMetrics.density).toInt()
        // Assumes the tab strip is TabLayout's first child; otherwise nothing changes.
        if (getChildAt(0) is ViewGroup) {
            val mTabStrip: ViewGroup = getChildAt(0) as ViewGroup
            val childCount: Int = mTabStrip.childCount
            for (i in 0 until childCount) {
                val tabView: View = mTabStrip.getChildAt(i)

                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.minimumWidth = 0
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)

                // setting custom margin between tabs
                tabView.layoutParams.let { layoutParams ->
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // Edge tabs get margin only on their inner side, so adjacent tabs end 2 ×
                        // margin apart.
                        when (i) {
                            0 ->
                                // left
                                layoutParams.setMargins(0, 0, margin, 0)
                            // With a single tab, index 0 matches first, so it only gets a right
                            // margin.
                            childCount - 1 ->
                                // right
                                layoutParams.setMargins(margin, 0, 0, 0)
                            else ->
                                // internal
                                layoutParams.setMargins(margin, 0, margin, 0)
                        }
                    }
                }
            }
            // Margin and padding changes take effect only after a new layout pass.
            mTabStrip.requestLayout()
        }
    }
}
