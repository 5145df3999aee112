package styledtext

import androidx.compose.ui.text.TextRange

/**
 * Reads the two ends of a text range.
 */
object PackedRange {
    fun start(range: TextRange): Int = range.start

    fun end(range: TextRange): Int = range.end
}
