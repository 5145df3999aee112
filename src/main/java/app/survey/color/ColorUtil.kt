package app.survey.color

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/** Colour arithmetic of the survey themes. */
object ColorUtil {

    /** The colour with its alpha set to [opacity] (0..1). */
    @JvmStatic
    fun applyOpacity(color: Int, opacity: Float): Int =
        ColorUtils.setAlphaComponent(color, (opacity.coerceIn(0f, 1f) * 255).roundToInt())

    /** Same as [applyOpacity]. */
    @JvmStatic
    fun withOpacity(color: Int, opacity: Float): Int = applyOpacity(color, opacity)

    /** The colour laid at [opacity] over white, as an opaque colour. */
    @JvmStatic
    fun blend(color: Int, opacity: Float): Int = ColorUtils.blendARGB(Color.WHITE, color, opacity.coerceIn(0f, 1f))

    /** Black or white, whichever reads better on [color]. */
    @JvmStatic
    fun contrastColor(color: Int): Int =
        if (ColorUtils.calculateLuminance(color or 0xFF000000.toInt()) > 0.5) Color.BLACK else Color.WHITE
}
