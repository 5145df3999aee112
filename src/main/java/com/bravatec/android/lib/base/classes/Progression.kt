package com.bravatec.android.lib.base.classes

/**
 * Progress of an upload in percent, and the result once it's done.
 */
data class Progression<T>(val percent: Float, val result: T? = null)
