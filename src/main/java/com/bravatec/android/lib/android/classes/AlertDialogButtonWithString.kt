/*
 * Dialog button variant whose title is a String rather than an Int, with the optional listener
 * kept in the base class.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

class AlertDialogButtonWithString(
    val title: String,
    listener: DialogInterface.OnClickListener? = null
) : AlertDialogButtonBase(listener)
