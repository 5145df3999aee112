/*
 * Bridges WebView touch scrolling into the AndroidX nested-scrolling protocol. onTouchEvent starts
 * a vertical nested scroll on down, offers each move to the parent before and after the WebView
 * scrolls, and stops on any other action. Every nested-scrolling call is delegated to the one
 * NestedScrollingChildHelper. callJavaScript queues scripts on the view.
 */
package net.wellavik.planner.ui.views.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * The app's WebView: takes part in nested scrolling (so the bars around it can collapse with the
 * page) and runs the page's JavaScript callbacks.
 */
open class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), NestedScrollingChild {

    /**
     * Declared above the init block because init sets isNestedScrollingEnabled, and the override
     * forwards that to this helper.
     */
    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Reused out-array: index 1 receives the y distance the parent consumed.
     */
    private val scrollConsumed = IntArray(2)
    /**
     * Reused out-array: index 1 receives how far the view moved in its window.
     */
    private val scrollOffset = IntArray(2)
    /**
     * The previous touch y, corrected for window shifts.
     */
    private var lastY = 0
    /**
     * How far the view has moved in its window during this gesture; it is added to each copied
     * event so the WebView sees steady coordinates.
     */
    private var nestedOffsetY = 0

    /** Height of the whole page, as the scroll logic of the bars compares it with the view. */
    val scrollRange: Int
        get() = computeVerticalScrollRange()

    init {
        isNestedScrollingEnabled = true
    }

    /** Runs a callback script the page handed over (upload results, geolocation, ...). */
    fun callJavaScript(script: String?) {
        // Null or empty scripts are dropped; post queues the evaluation on the view's thread.
        if (script.isNullOrEmpty()) return
        post { evaluateJavascript(script, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A copy is offset and passed to super, so the caller's event stays untouched; the copy is
        // recycled at the end.
        val motion = MotionEvent.obtain(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        motion.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = event.y.toInt()
        val handled = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                super.onTouchEvent(motion)
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive delta is an upward finger move. For example, lastY 500 and y 480 give
                // 20; if the parent consumes 12, 8 is left for the page.
                var deltaY = lastY - y
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    motion.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Subtracting the window shift keeps the view's own movement under the finger out
                // of the next delta.
                lastY = y - scrollOffset[1]
                val oldY = scrollY
                val result = super.onTouchEvent(motion)
                // What the WebView really scrolled; the rest of deltaY goes to the parent as
                // unconsumed.
                val consumedY = scrollY - oldY
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollOffset)) {
                    lastY -= scrollOffset[1]
                    nestedOffsetY += scrollOffset[1]
                }
                result
            }
            else -> {
                // Up, cancel and every other action end the nested scroll.
                stopNestedScroll()
                super.onTouchEvent(motion)
            }
        }
        motion.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
