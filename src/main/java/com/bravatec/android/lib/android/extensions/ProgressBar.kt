/*
 * Tints a progress bar and centres it in its parent, horizontally within containerWidth and
 * vertically between two optional views.
 */
package com.bravatec.android.lib.android.extensions

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes

fun ProgressBar.prepareCentered(
    parent: ViewGroup,
    containerWidth: Int? = null,
    viewAboveToAlignOn: View? = null,
    viewBelowToAlignOn: View? = null,
    @ColorInt color: Int,
    @DimenRes size: Int
) {
    indeterminateTintList = ColorStateList.valueOf(context.color(color))
    val progressBarSize = resources.getDimension(size).toInt()

    // Runs later via post, so parent width and height are read then rather than at call time, when
    // they may still be zero.
    parent.post {
        val trueParentWidth = containerWidth ?: parent.width
        x = (trueParentWidth * HALF - progressBarSize * HALF).toFloat()
        val trueParentTop = viewAboveToAlignOn?.y ?: 0f
        val trueParentBottom = (viewBelowToAlignOn?.y ?: parent.height).toFloat()
        // E.g. parent width 1000 and size 100 give x = 450. With no views and height 800, y = 400
        // - 50 = 350.
        y = (trueParentTop + ((trueParentBottom - trueParentTop) * HALF) - (progressBarSize * HALF)).toFloat()
        parent.addView(this)
        layoutParams.apply {
            width = progressBarSize
            height = progressBarSize
        }
    }
}

private const val HALF = 0.5
