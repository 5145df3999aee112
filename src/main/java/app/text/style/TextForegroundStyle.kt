/*
 * Describes a text foreground as unspecified, a color style or a brush style with alpha. The
 * companion factories map a color or a brush to the matching style. The Unspecified object hands
 * merging and fallback to the shared extension helpers, so every merge goes through the same
 * precedence rules.
 */
package app.text.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor

sealed interface TextForegroundStyle {

    fun merge(other: TextForegroundStyle): TextForegroundStyle

    val alpha: Float

    val brush: Brush?

    val color: Color

    fun takeOrElse(block: () -> TextForegroundStyle): TextForegroundStyle

    object Unspecified : TextForegroundStyle {
        override val alpha: Float
            get() = Float.NaN
        override fun merge(other: TextForegroundStyle) = mergeStyle(other)

        override val brush: Brush?
            get() = null
        override val color: Color
            get() = Color.Unspecified

        override fun takeOrElse(block: () -> TextForegroundStyle) = orElseStyle(block)
    }

    companion object {

        fun fromColor(color: Color): TextForegroundStyle {
            // Color.Unspecified maps to the Unspecified object, not to a color style.
            return if (color != Color.Unspecified) ColoredStyle(color) else Unspecified
        }

        fun createForegroundStyle(brush: Brush?, alpha: Float): TextForegroundStyle {
            // Alpha is multiplied into a solid color's own alpha, while a shader brush keeps alpha
            // as a separate value.
            return when (brush) {
                null -> Unspecified
                is SolidColor -> fromColor(brush.value.copyWithAlpha(alpha))
                is ShaderBrush -> BrushForegroundStyle(brush, alpha)
            }
        }
    }
}
