package app.textbreak

import java.text.BreakIterator
import java.util.Locale
import java.text.StringCharacterIterator

internal class CharSequenceWordIterator {
    private val text: CharSequence
    private val windowStart: Int
    private val windowEnd: Int
    private val wordBreaker: BreakIterator

    /**
     * Constructs a word iterator from the BreakIterator, using text of the specified locale
     *
     * @param charSequence The characters to iterate through.
     * @param start  The starting position in charSequence
     * @param end    An ending position in charSequence.
     * @param locale a Locale for which the segmentation rules are used
     */
    constructor(charSequence: CharSequence, start: Int, end: Int, locale: Locale?) {
        // Both bounds may equal the text length, so an empty range at the end is accepted.
        require(!(start < 0 || start > charSequence.length)) { "input start index is outside the CharSequence" }
        require(!(end < 0 || end > charSequence.length)) { "input end index is outside the CharSequence" }
        this.text = charSequence
        this.wordBreaker = BreakIterator.getWordInstance(locale)
        // The window extends WINDOW_WIDTH characters each side, clamped to the text; start 10 and
        // end 30 in a 100-character text give 0..80.
        windowStart = Math.max(0, start - WINDOW_WIDTH)
        windowEnd = Math.min(this.text.length, end + WINDOW_WIDTH)
        // The break iterator only sees start..end, not the widened window.
        wordBreaker.setText(
            StringCharacterIterator(this.text.toString(), start, end, start)
        )
    }

    companion object {
        private const val WINDOW_WIDTH = 50
    }
}
