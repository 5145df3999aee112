package screen

import android.content.res.Resources

/** Screen size checks. */
object ScreenUtil {
    /** A tablet-sized screen: at least 600dp on its shortest side. */
    @JvmStatic
    fun isLargeScreen(resources: Resources): Boolean = resources.configuration.smallestScreenWidthDp >= 600
}
