package app.text.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

/**
 * A foreground painted by a shader brush, with the alpha applied on top of it.
 */
internal data class BrushForegroundStyle(val value: ShaderBrush, override val alpha: Float) : TextForegroundStyle {
    override val brush: Brush
        get() = value
    override val color: Color
        get() = Color.Unspecified

    override fun merge(other: TextForegroundStyle) = mergeStyle(other)

    override fun takeOrElse(block: () -> TextForegroundStyle) = orElseStyle(block)
}
