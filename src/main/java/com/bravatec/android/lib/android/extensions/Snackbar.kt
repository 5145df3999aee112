/*
 * Shows the Snackbar moved up by viewOffset pixels; a negative value moves it down.
 */
package com.bravatec.android.lib.android.extensions

import com.google.android.material.snackbar.Snackbar

fun Snackbar.showInCustomPosition(
    viewOffset: Float
) {
    view.translationY -= viewOffset
    show()
}
