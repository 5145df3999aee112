/*
 * Adds spacing between RecyclerView items by installing one ItemDecoration that computes offsets
 * for each child from its adapter position and the adapter's current item count. Both functions
 * install their decoration only when the list has no decoration yet, so repeated calls do not
 * stack spacing, but a call after any other decoration was added does nothing.
 */
package com.bravatec.android.lib.design_system.extension

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addHorizontalSpace(
    spaceStart: Int,
    spaceEnd: Int = spaceStart,
    spaceMiddle: Int
) {
    if (this.itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemCount = adapter?.itemCount ?: 0
                val itemPosition = parent.getChildAdapterPosition(view)
                // With spaceStart=16, spaceMiddle=8, spaceEnd=16 and three items: item 0 gets left
                // 16 and right 8, item 1 right 8, item 2 right 16. With a single item the 0 branch
                // wins, so its right offset is spaceMiddle, not spaceEnd.
                if (itemPosition == 0) outRect.left = spaceStart
                outRect.right = when (itemPosition) {
                    0 -> spaceMiddle
                    itemCount - 1 -> spaceEnd
                    else -> spaceMiddle
                }
            }
        })
    }
}

fun RecyclerView.addVerticalSpace(@Px space: Int) {
    if (this.itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                adapter?.run {
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Every item except the last gets bottom space, so there is no gap after the
                    // final item.
                    if (itemPosition != itemCount - 1) {
                        outRect.bottom = space
                    }
                }
            }
        })
    }
}
