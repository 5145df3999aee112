/*
 * Data holder that pairs the labels of dialog items with one click listener; as a data class it
 * compares and hashes by both fields.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

data class AlertDialogItems(
    val items: List<CharSequence>,
    val listener: DialogInterface.OnClickListener
)
