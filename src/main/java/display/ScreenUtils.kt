/*
 * Reports whether the given resources' current configuration is landscape; @JvmStatic lets Java
 * call ScreenUtils.isLandscape directly.
 */
package display

import android.content.res.Configuration
import android.content.res.Resources

/** Screen orientation checks. */
object ScreenUtils {
    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
