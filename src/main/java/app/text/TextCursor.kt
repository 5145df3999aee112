package app.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

/**
 * A styled text with a selected range in it.
 */
class TextCursor(val styledText: AnnotatedString, val range: TextRange) {
    val text: String
        get() = styledText.text
}
