package app.text

import styledtext.PackedRange
import androidx.compose.ui.text.AnnotatedString

/**
 * Returns the part of the text covered by the cursor's range.
 */
fun TextCursor.remainingText(): AnnotatedString {
    return styledText.subSequence(range)
}

/**
 * Returns the text after the end of the cursor's range, up to [maxChars] characters, without exceeding the text bounds.
 *
 * @param maxChars The maximum number of characters to include in the result.
 */
fun TextCursor.takeAfter(maxChars: Int): AnnotatedString {
    // The end is clamped to the text length, so a large maxChars stops at the last character.
    return styledText.subSequence(PackedRange.end(range), Math.min(PackedRange.end(range) + maxChars, text.length))
}

/**
 * Returns the text before the start of the cursor's range, up to [maxChars] characters, without going below the start of the text.
 */
fun TextCursor.takeBefore(maxChars: Int): AnnotatedString {
    // The start is clamped at 0; with start 3 and maxChars 10 this returns characters 0 to 3.
    return styledText.subSequence(Math.max(0, PackedRange.start(range) - maxChars), PackedRange.start(range))
}
