// Stand-in for the page indicator library's view (not served by Maven Central): one dot a page, the selected one filled.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Dot colour and size are fixed here, white with a 3dp radius, and the attrs are not read. The
     * library takes them from the view's XML attributes.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val radius = 3 * resources.displayMetrics.density
    private var selection = 0

    var count: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    fun setSelection(position: Int) {
        selection = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension((count * radius * 4).toInt(), (radius * 4).toInt())

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.style = if (i == selection) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint)
        }
    }
}
