/*
 * Shows filter items as a horizontally scrolling list with 16 dp and 8 dp spacing. replace passes
 * the items to the adapter. A tapped item goes to onItemSelected, and the accessibility prefix is
 * forwarded to the adapter whenever it is set.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.extension.addHorizontalSpace
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.views.gpfilterbar.accessibility.GPFilterBarAccessibility
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarAdapter
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem

class GPFilterBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), GPFilterBarAccessibility {

    var onItemSelected: ((GPFilterBarItem) -> Unit)? = null

    /**
     * The initial empty string is not passed to the adapter; only later assignments reach it.
     */
    override var itemAccessibilityPrefix: String = ""
        set(value) {
            field = value
            itemsAdapter.itemAccessibilityPrefix = value
        }

    /**
     * The callback reads onItemSelected on each tap, so a listener set after construction still
     * gets the taps. Assigning adapter in init creates this instance.
     */
    private val itemsAdapter: GPFilterBarAdapter by lazy {
        GPFilterBarAdapter {
            onItemSelected?.invoke(it)
        }
    }

    init {
        // Passes 16 dp plus 8 dp as spaceMiddle.
        addHorizontalSpace(16.toPx, spaceMiddle = 8.toPx)
        adapter = itemsAdapter
        // Items run left to right, not reversed.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun replace(items: List<GPFilterBarItem>) {
        itemsAdapter.replace(items)
    }
}
