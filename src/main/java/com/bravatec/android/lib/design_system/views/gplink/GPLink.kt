/*
 * Styled text link that reads a mode and an optional start icon from XML attributes. It colors its
 * text from a color list picked by that mode, and in normal mode it tints its icon from the same
 * list. The mode is set only during construction, so the colors always follow the XML value.
 */
package com.bravatec.android.lib.design_system.views.gplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.extension.getColorStateList

@SuppressLint("AppCompatCustomView")
class GPLink @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.style.GPLink
) : TextView(context, attrs, defStyleAttr, R.style.GPLink) {

    private var mode: GPLinkMode = GPLinkMode.NORMAL

    private var drawable: Drawable? = null
        set(value) {
            value?.also {
                if (mode != GPLinkMode.DESTRUCTIVE) {
                    it.setTintList(colorList)
                    it.setBounds(0, 0, 50, 50)
                    setCompoundDrawablesRelative(it, null, null, null)
                }
            }
            field = value
        }

    init {
        gravity = Gravity.CENTER
        compoundDrawablePadding = 18
        attrs?.also { attr ->
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.GPLink)
            // An absent linkMode gives -1, which matches no mode, so NORMAL stays. The mode is
            // parsed before the drawable is assigned because the setter checks it.
            mode = GPLinkMode.valueOf(
                typedArray.getInt(R.styleable.GPLink_linkMode, -1)
            ) ?: mode
            drawable = typedArray.getDrawable(R.styleable.GPLink_android_src)
            typedArray.recycle()
        }
        setTextColor(colorList)
    }

    /**
     * Computed on every read rather than stored, so it can be used from init and always follows
     * mode.
     */
    private val colorList: ColorStateList
        get() = getColorStateList(
            when (mode) {
                GPLinkMode.NORMAL -> R.color.color_primary_400
                GPLinkMode.DESTRUCTIVE -> R.color.color_error_400
            },
            when (mode) {
                GPLinkMode.NORMAL -> R.color.color_primary_500
                GPLinkMode.DESTRUCTIVE -> R.color.color_error_500
            }
        )

}
