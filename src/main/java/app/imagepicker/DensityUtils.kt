package app.imagepicker

import android.content.Context
import android.util.DisplayMetrics

class DensityUtils {
    companion object {
        /**
         * True for xhdpi (320 dpi) and every denser bucket.
         */
        fun isXhdpiOrAbove(context: Context): Boolean {
            return context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH
        }

        /**
         * Both bounds are exclusive: true only for densities strictly between DENSITY_XHIGH and
         * DENSITY_XXHIGH.
         */
        fun isXhdpiOnly(context: Context): Boolean {
            return context.resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH &&
                context.resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH
        }

    }
}
