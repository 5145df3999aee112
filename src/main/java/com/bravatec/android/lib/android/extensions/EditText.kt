/*
 * Adds an input filter that rebuilds each typed or pasted range, keeping only characters whose
 * Unicode category is not surrogate, other-symbol or non-spacing mark.
 */
package com.bravatec.android.lib.android.extensions

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Filters the EditText to remove special characters like emojis
 */
fun EditText.filterEmojis() {
    // The new array replaces any filters already on the view, such as a length limit.
    filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        filterEmojisSource(source, start, end, dest, dstart, dend)
    })
}

private fun filterEmojisSource(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
): CharSequence {
    val builder = StringBuilder()
    for (i in start until end) {
        val chr: Char = source[i]
        val type: Int = Character.getType(chr)
        // Surrogate halves form every character beyond the Basic Multilingual Plane, so most emoji
        // are dropped; combining accents are dropped too.
        if (type != Character.SURROGATE.toInt() &&
            type != Character.OTHER_SYMBOL.toInt() &&
            type != Character.NON_SPACING_MARK.toInt()
        ) {
            builder.append(chr)
        }
    }
    return builder
}
