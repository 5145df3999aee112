package com.bravatec.android.lib.android.extensions

import android.content.res.Resources

/**
 * Converts a size in dp to pixels with the screen density.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density
