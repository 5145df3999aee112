/*
 * Adds spacing and keyboard behaviour to a RecyclerView through item decorations and a scroll
 * listener. Both spacing helpers add a decoration only while the view has none, so calling
 * removeItemDecorations first is the way to replace spacing.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space to the right of every item except the last, for horizontal lists. Nothing is added if
 * any decoration is already attached, so repeated calls never stack offsets.
 */
fun RecyclerView.addSpaceBetweenItems(space: Int) {
    if (itemDecorationCount == 0) {
        addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)

                // With 5 items the target is 4, so positions 0 to 3 get right spacing.
                if (position != (adapter?.itemCount ?: 0) - 1) {
                    outRect.right = space
                }
            }
        })
    }
}

fun RecyclerView.addVerticalSpaceBetweenItems(
    space: Int, includeLastItem: Boolean = false
) {
    if (itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With no adapter set, no offset is applied.
                adapter?.let { adapter ->
                    val itemPosition =
                        if (includeLastItem) {
                            adapter.itemCount
                        } else {
                            // The target is the last position, so that item gets no space. When
                            // includeLastItem is true the target is itemCount, which no position
                            // reaches; with 5 items every position 0 to 4 then gets bottom space.
                            adapter.itemCount - 1
                        }
                    if (parent.getChildAdapterPosition(view) != itemPosition) {
                        outRect.bottom = space
                    }
                }
            }
        })
    }
}

/**
 * Each call registers another listener, and none are removed here.
 */
fun RecyclerView.hideKeyboardOnScroll(focusedView: View? = null) {
    addOnScrollListener(object: RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Only the start of a user drag triggers it, not flings or settling.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                context?.let {
                    it.hideKeyboard(focusedView)
                }
            }
        }

    })
}

/**
 * Index 0 is removed repeatedly because the indices shift down after each removal.
 */
fun RecyclerView.removeItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}
