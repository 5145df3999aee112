/*
 * Finds a page's view holder through the pager's first RecyclerView child, or returns null if
 * there is none.
 */
package com.bravatec.android.lib.android.extensions

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findViewHolder(position: Int): RecyclerView.ViewHolder? {
    return children.filterIsInstance<RecyclerView>().firstOrNull()
        ?.findViewHolderForAdapterPosition(position)
}
