package app.text.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A foreground of one solid colour; its alpha is the colour's own.
 */
internal data class ColoredStyle(val value: Color) : TextForegroundStyle {
    override val alpha: Float
        get() = value.alpha
    override val brush: Brush?
        get() = null
    override val color: Color
        get() = value

    override fun merge(other: TextForegroundStyle) = mergeStyle(other)

    override fun takeOrElse(block: () -> TextForegroundStyle) = orElseStyle(block)
}
