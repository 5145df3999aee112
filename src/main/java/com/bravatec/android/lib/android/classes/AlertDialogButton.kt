/*
 * Describes a dialog button by an integer title plus an optional click listener, which is stored
 * in the base class.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

class AlertDialogButton(
    val title: Int,
    listener: DialogInterface.OnClickListener? = null
) : AlertDialogButtonBase(listener)
