/*
 * Converts a decimal-degree value into an EXIF GPS rational string with the sign dropped: whole
 * degrees and minutes over 1, seconds in thousandths over 1000, so 12.5 gives "12/1,30/1,0/1000,".
 */
package com.bravatec.android.lib.android.extensions

import kotlin.math.abs

/**
 * Formats the coordinate as EXIF rationals: degrees, minutes and seconds
 */
internal fun Double.convertCoordinateToString(): String {
    val num = abs(this)
    val degrees = num.toInt()
    val minutesValue = num * 60.0 - degrees * 60.0
    val minutes = minutesValue.toInt()
    val seconds = minutesValue * 60.0 - minutes * 60.0

    return StringBuilder(20).apply {
        append(degrees)
        append("/1,")
        append(minutes)
        append("/1,")
        append((seconds * 1000.0).toInt())
        append("/1000,")
    }.toString()
}
