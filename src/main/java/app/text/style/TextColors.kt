/*
 * Float and color helpers in which NaN means an unset float, replaced by a lazily computed
 * default.
 */
package app.text.style

import androidx.compose.ui.graphics.Color

internal fun Color.copyWithAlpha(alpha: Float): Color {
    // NaN or any value of 1 or more leaves the color unchanged. Otherwise the alphas multiply, so
    // 0.5 applied to alpha 0.8 gives 0.4.
    if (alpha.isNaN() || alpha >= 1f) return this
    return copy(alpha = this.alpha * alpha)
}

internal inline fun Float.orElseFloat(other: () -> Float): Float {
    return floatOrElse(this, other)
}

private inline fun floatOrElse(float: Float, defaultValue: () -> Float): Float {
    if (float.isNaN()) {
        return defaultValue()
    }
    return float
}
