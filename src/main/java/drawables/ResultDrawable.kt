/*
 * Cross-fades between two child drawables. draw derives progress from the uptime since start() and
 * sets each child's alpha from it, invalidating itself each frame while running. The children use
 * this drawable as their callback, so their invalidations and scheduled runnables pass through it.
 * stop() or a finished fade jumps straight to the end state.
 */
package drawables

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import results.Scale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows a load's result: fades from [start] (the placeholder) to [end] over [durationMillis],
 * each fitted into the bounds by [scale]. With [fadeStart] false the placeholder stays fully
 * drawn under the fading-in result. With [preferExactIntrinsicSize] the intrinsic size is the
 * result's, else the larger of both.
 */
class ResultDrawable(
    private var start: Drawable?,
    private val end: Drawable?,
    private val scale: Scale = Scale.FIT,
    private val durationMillis: Int = 100,
    private val fadeStart: Boolean = true,
    private val preferExactIntrinsicSize: Boolean = false,
) : Drawable(), Drawable.Callback, Animatable {

    /**
     * -1 means never started. start() sets it to the uptime, and stop() before any start sets 0 so
     * progress reads as finished.
     */
    private var startTime = -1L
    private var running = false
    /**
     * The alpha set on this drawable; children are scaled against it. With maxAlpha 128 at
     * progress 0.5, the result is drawn at 64.
     */
    private var maxAlpha = 255

    init {
        start?.callback = this
        end?.callback = this
    }

    override fun draw(canvas: Canvas) {
        val progress = progress()
        if (progress >= 1f) {
            // Done: only the result is drawn and the placeholder is let go.
            running = false
            // Releases the placeholder, and from then on intrinsic sizes follow the result alone.
            start?.callback = null
            start = null
            end?.let { it.alpha = maxAlpha; it.draw(canvas) }
            return
        }
        start?.let {
            it.alpha = if (fadeStart) ((1f - progress) * maxAlpha).roundToInt() else maxAlpha
            it.draw(canvas)
        }
        end?.let {
            it.alpha = (progress * maxAlpha).roundToInt()
            it.draw(canvas)
        }
        // Asks for a next frame only while running; before start() a single frame is drawn at
        // progress 0, showing just the placeholder.
        if (running) invalidateSelf()
    }

    private fun progress(): Float = when {
        // A non-positive duration or a stopped fade reads as finished. For example, stop() without
        // start leaves startTime 0 and gives 1.
        durationMillis <= 0 || (!running && startTime >= 0) -> 1f
        startTime < 0 -> 0f
        else -> min(1f, (SystemClock.uptimeMillis() - startTime) / durationMillis.toFloat())
    }

    override fun onBoundsChange(bounds: Rect) {
        start?.let { fit(it, bounds) }
        end?.let { fit(it, bounds) }
    }

    /** Fits [drawable] into [bounds], centred: whole (FIT) or covering them (FILL). */
    private fun fit(drawable: Drawable, bounds: Rect) {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // Drawables without an intrinsic size, such as plain colours, are stretched over the full
        // bounds.
        if (width <= 0 || height <= 0) {
            drawable.bounds = bounds
            return
        }
        val widthRatio = bounds.width() / width.toFloat()
        val heightRatio = bounds.height() / height.toFloat()
        // For example, a 100x50 drawable in 200x200 bounds has ratios 2 and 4. FIT takes 2, giving
        // 200x100 with dy 50. Any other scale takes 4, giving 400x200 with dx -100, which
        // overflows the bounds.
        val multiplier = if (scale == Scale.FIT) min(widthRatio, heightRatio) else max(widthRatio, heightRatio)
        val dx = ((bounds.width() - multiplier * width) / 2).roundToInt()
        val dy = ((bounds.height() - multiplier * height) / 2).roundToInt()
        drawable.setBounds(bounds.left + dx, bounds.top + dy, bounds.right - dx, bounds.bottom - dy)
    }

    override fun getIntrinsicWidth(): Int = intrinsic(start?.intrinsicWidth, end?.intrinsicWidth)

    override fun getIntrinsicHeight(): Int = intrinsic(start?.intrinsicHeight, end?.intrinsicHeight)

    private fun intrinsic(startSize: Int?, endSize: Int?): Int {
        if (preferExactIntrinsicSize || start == null) return endSize ?: -1
        // Any unknown size makes the combined size unknown (-1).
        if (startSize == null || startSize < 0 || endSize == null || endSize < 0) return -1
        return max(startSize, endSize)
    }

    override fun setAlpha(alpha: Int) {
        maxAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        start?.colorFilter = colorFilter
        end?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        // Runs only once: a fade that is running, or was already started or stopped, is left as it
        // is.
        if (running || startTime >= 0) return
        running = true
        startTime = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        running = false
        if (startTime < 0) startTime = 0
        invalidateSelf()
    }

    override fun isRunning() = running

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
}
