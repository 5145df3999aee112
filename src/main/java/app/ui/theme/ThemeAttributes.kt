/*
 * Checks that a styled attribute has a value before it is read, throwing IllegalArgumentException
 * when it does not.
 */
package app.ui.theme

import android.content.res.TypedArray

fun TypedArray.requireDefined(index: Int) = require(hasValue(index)) {
    "Attribute not defined in set."
}

internal inline fun TypedArray.requireColor(index: Int): Int = run {
    requireDefined(index); getColor(index, 0)
}
