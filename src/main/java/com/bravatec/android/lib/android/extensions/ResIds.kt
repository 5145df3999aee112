package com.bravatec.android.lib.android.extensions

/**
 * An optional resource id; null when none is given.
 */
typealias ResId = Int?

typealias ColorResId = Int?
