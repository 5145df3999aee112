/*
 * Builds a word iterator over the whole text for the given locale at construction.
 */
package app.textbreak

import java.util.Locale

internal class WordSegmenter(locale: Locale, text: CharSequence) {

    val iterator = CharSequenceWordIterator(text, 0, text.length, locale)
}
