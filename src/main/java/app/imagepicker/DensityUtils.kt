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
         * True for the xhdpi bucket alone: from DENSITY_XHIGH (inclusive) up to DENSITY_XXHIGH
         * (exclusive).
         */
        fun isXhdpiOnly(context: Context): Boolean {
            return context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH &&
                context.resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH
        }

    }
}
