/*
 * Converts numeric timestamps into Date objects or formatted strings.
 */
package com.bravatec.android.lib.base.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.SECONDS

/**
 * The unit defaults to seconds, so 90 becomes a Date 90000 milliseconds after the epoch.
 */
fun Long.toDate(unit: TimeUnit = SECONDS): Date = Date(unit.toMillis(this))

fun Long.toDateTime(
    format: String,
    locale: Locale = Locale.getDefault(),
    unit: TimeUnit = SECONDS
): String = SimpleDateFormat(format, locale).format(Date(unit.toMillis(this)))
