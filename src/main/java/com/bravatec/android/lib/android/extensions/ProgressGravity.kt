package com.bravatec.android.lib.android.extensions

import com.github.razir.progressbutton.DrawableButton

/**
 * Where the progress indicator of a button is drawn.
 */
enum class ProgressGravity(val value: Int) {
    TEXT_START(DrawableButton.GRAVITY_TEXT_START),
    TEXT_END(DrawableButton.GRAVITY_TEXT_END),
    CENTER(DrawableButton.GRAVITY_CENTER),
}
