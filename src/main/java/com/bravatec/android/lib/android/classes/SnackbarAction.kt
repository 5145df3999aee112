/*
 * Pairs an integer title with the callback to run for a snackbar action; data-class equality also
 * compares the lambda reference.
 */
package com.bravatec.android.lib.android.classes

data class SnackbarAction(
    val titleResId: Int,
    val action: () -> Unit
)
