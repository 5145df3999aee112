/*
 * Formats dates either with a pattern string or with a DateFormat style constant. Both use the
 * device locale unless one is given.
 */
package com.bravatec.android.lib.base.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toString(format: String, locale: Locale = Locale.getDefault()): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

/**
 * The Int is a DateFormat style such as SHORT or LONG, not a pattern.
 */
fun Date.toString(format: Int, locale: Locale = Locale.getDefault()): String =
    DateFormat.getDateInstance(format, locale).format(this)
