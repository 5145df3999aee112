package com.bravatec.android.lib.android.extensions

import androidx.annotation.ColorInt

/**
 * Border drawn around an icon loaded into a tab: its width in pixels and its colour.
 */
data class BorderIconOptions(val borderSize: Float, @ColorInt val borderColor: Int)
