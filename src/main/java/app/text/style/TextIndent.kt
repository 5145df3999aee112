package app.text.style

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Indentation settings for text paragraphs.
 *
 * @param firstLine amount of indentation applied to the first line.
 * @param restLine amount of indentation applied to all lines after the first.
 */
class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp
) {
    /**
     * Equal when both indents match, so TextIndent(), None and TextIndent(0.sp, 0.sp) all compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false

        if (firstLine != other.firstLine) return false
        if (restLine != other.restLine) return false

        return true
    }

    /**
     * Combines the same fields as equals, in order, so equal indents hash alike.
     */
    override fun hashCode(): Int {
        var result = firstLine.hashCode()
        result = 31 * result + restLine.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextIndent(firstLine=$firstLine, restLine=$restLine)"
    }

    companion object {
        /**
         * Indentation configuration that represents no indentation.
         */
        val None: TextIndent = TextIndent()
    }
}
