/*
 * Image view that clips its drawing to a 5 dp rounded rectangle and, once a drawable is set,
 * builds a scale-and-center image matrix whenever its frame is set.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

class ImageViewCenterCropRoundedCorners @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : WWImageView(context, attrs, defStyle) {

    /**
     * The path that contains the canvas's clipping information, used to clip the canvas that we
     * draw the image on.
     */
    private val clipPath = Path()

    /** Rect reused for the view bounds when building the clip path.  */
    private val bounds = RectF()

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5.0f,
            context.resources.displayMetrics
        )

        // Reset so the rounded rect reflects the current size instead of adding to the previous
        // path.
        clipPath.reset()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)

        // Clip before super.onDraw so pixels outside the rounded corners are not drawn.
        canvas.clipPath(clipPath)

        super.onDraw(canvas)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (drawable == null) {
            return super.setFrame(l, t, r, b)
        }

        var scale = 1.0f
        val width = r.toFloat() - l
        val height = b.toFloat() - t
        val drwWidth = drawable.intrinsicWidth.toFloat()
        val drwHeight = drawable.intrinsicHeight.toFloat()

        // Scale grows only if the frame exceeds the drawable on a side, by the larger ratio: a
        // 200x100 frame over a 100x100 drawable gives max(2, 1) = 2, a 200x200 image.
        if (width > drwWidth || height > drwHeight) {
            scale = Math.max(width / drwWidth, height / drwHeight)
        }

        val scaleWidth = drwWidth * scale
        val scaleHeight = drwHeight * scale
        val imageMatrix = imageMatrix
        imageMatrix.setScale(scale, scale, 0f, 0f)
        // Offsets center the scaled image, here (0, -50), trimming 50 px top and bottom.
        imageMatrix.postTranslate((width - scaleWidth) / 2, (height - scaleHeight) / 2)
        setImageMatrix(imageMatrix)
        return super.setFrame(l, t, r, b)
    }
}
