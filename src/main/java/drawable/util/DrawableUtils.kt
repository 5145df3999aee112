/*
 * Reports a drawable's intrinsic pixel size as a Compose Size, and lazily creates one Handler
 * bound to the main looper.
 */
package drawable.util

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

fun Drawable.intrinsicSize(): Size {
    return when {
        // A negative width or height means the drawable has no intrinsic size, so the result is
        // Size.Unspecified.
        intrinsicWidth >= 0 && intrinsicHeight >= 0 -> Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        else -> Size.Unspecified
    }
}

fun Drawable.drawableSize(): Size {
    return intrinsicSize()
}

fun getMainHandler(): Handler {
    return mainHandlerLazy.value
}

private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
