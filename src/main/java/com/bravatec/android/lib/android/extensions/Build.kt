package com.bravatec.android.lib.android.extensions

import android.os.Build

/**
 * Android 11 (R) or later.
 */
fun isRedVelvetOrGreater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

/**
 * Android 13 (Tiramisu) or later.
 */
fun isTiramisuOrGreater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

@get:JvmName("tiramisuOrGreater")
val isTiramisuOrGreater: Boolean
    get() = isTiramisuOrGreater()
