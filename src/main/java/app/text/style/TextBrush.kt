/*
 * Helpers that resolve text foreground styles. One falls back to a lazily built style when the
 * receiver is Unspecified. The other merges two styles, where brush styles win over others and the
 * incoming style wins over the receiver.
 */
package app.text.style

internal inline fun TextForegroundStyle.orElseStyle(other: () -> TextForegroundStyle): TextForegroundStyle {
    return if (this == TextForegroundStyle.Unspecified) other() else this
}

internal inline fun TextForegroundStyle.mergeStyle(other: TextForegroundStyle): TextForegroundStyle {
    return if (other is BrushForegroundStyle && this is BrushForegroundStyle) {
        // The incoming alpha is kept unless it is NaN (unset), in which case the receiver's alpha
        // is used.
        val alpha = other.alpha.orElseFloat { this.alpha }
        BrushForegroundStyle(other.value, alpha)
    } else if (other is BrushForegroundStyle) {
        other
    } else if (this is BrushForegroundStyle) {
        this
    } else {
        other.takeOrElse { this }
    }
}
