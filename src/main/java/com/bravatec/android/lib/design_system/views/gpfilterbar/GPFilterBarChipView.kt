/*
 * Draws a tappable filter chip as a text view with centered 16 sp text, a chip-shaped background
 * and 15 dp horizontal padding. Setting checked recolors the background tint and text and switches
 * between regular and semibold fonts. In XML, android:checked gives the starting state.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.extension.toPx

class GPFilterBarChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var checked = false
        set(value) {
            // Restyles on every assignment, even when the value is unchanged, and styles with the
            // new value before storing it.
            prepareStyle(value)
            field = value
        }

    init {
        gravity = Gravity.CENTER
        typeface = ResourcesCompat.getFont(context, R.font.proximanovaregular)
        textSize = 16f
        setBackgroundResource(R.drawable.prism_shape_filter_chip)
        setPadding(15.toPx, 0, 15.toPx, 0)

        // Without attrs, checked is never assigned here, so prepareStyle does not run. The chip
        // keeps the base look from above, with no tint and the default text color, until checked
        // is first set.
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.GPFilterBarChipView, defStyleAttr, 0)
            // Assigning through the setter applies the style; a missing attribute means false,
            // which gives the grey unchecked look.
            checked = array.getBoolean(R.styleable.GPFilterBarChipView_android_checked, false)
            // The TypedArray has to be recycled once its values are read.
            array.recycle()
        }
    }

    private fun prepareStyle(checked: Boolean) {
        val bg = if (checked) R.color.color_primary_400 else R.color.color_grey_300
        val color = if (checked) bg else R.color.color_grey_600
        val typeFace = if (checked) R.font.proximanovasemibold else R.font.proximanovaregular

        // The tint colors the chip shape set in init without replacing it.
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, bg))
        typeface = ResourcesCompat.getFont(context, typeFace)
        setTextColor(ContextCompat.getColor(context, color))
    }
}
