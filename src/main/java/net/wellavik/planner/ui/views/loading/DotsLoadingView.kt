/*
 * Inflates the dot loading layout into itself and starts GONE, so callers must make it visible to
 * show it.
 */
package net.wellavik.planner.ui.views.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import resources.ViewTypes

class DotsLoadingView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        inflate(context, ViewTypes.DOT_LOADING_LAYOUT, this)
        visibility = GONE
    }
}
