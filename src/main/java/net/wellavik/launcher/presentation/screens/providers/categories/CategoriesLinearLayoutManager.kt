/*
 * Provides a vertical sticky-headers layout manager for the categories list that can turn vertical
 * scrolling off. It also declines every request to scroll a child rectangle into view.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import com.jay.widget.StickyHeadersLinearLayoutManager

class CategoriesLinearLayoutManager<T>(context: Context) :
	StickyHeadersLinearLayoutManager<T>(context, RecyclerView.VERTICAL, false)
		where T : RecyclerView.Adapter<RecyclerView.ViewHolder>, T : StickyHeaders {

	/**
	 * When false, canScrollVertically reports false whatever the parent would allow.
	 */
	var scrollEnabled: Boolean = true

	override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()

	/**
	 * Returning false means focus changes or child requests never scroll the list.
	 */
	override fun requestChildRectangleOnScreen(
		parent: RecyclerView,
		child: View,
		rect: Rect,
		immediate: Boolean,
		focusedChildVisible: Boolean
	) = false
}
