package com.talsano.surveys.entities.attributes

import androidx.annotation.DrawableRes
import net.wellavik.launcher.R

/** The selection controls of the micro theme; e() is the drawable the control shows. */
enum class MicroTalsanoSelectionType(@DrawableRes private val drawable: Int) {
    Checkbox(R.drawable.ic_check),
    Radio(R.drawable.ic_circle_selected);

    fun e(): Int = drawable
}
