package graphics

import android.graphics.ColorFilter
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

/** The blend modes a colour filter can use. */
typealias PorterDuffMode = BlendModeCompat

/** Colour filters that paint a colour over a drawable with a blend mode. */
object ColorFilterFactory {
    @JvmStatic
    fun createColorFilter(color: Int, mode: PorterDuffMode): ColorFilter? =
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode)

    @JvmStatic
    fun create(color: Int, mode: PorterDuffMode): ColorFilter? = createColorFilter(color, mode)
}
