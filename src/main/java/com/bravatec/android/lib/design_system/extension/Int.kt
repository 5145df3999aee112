package com.bravatec.android.lib.design_system.extension

import android.content.res.Resources

/**
 * A size in dp converted to pixels with the screen density.
 */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
