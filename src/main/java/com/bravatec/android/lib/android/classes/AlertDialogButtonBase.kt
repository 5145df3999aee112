/*
 * Abstract base that holds the optional click listener passed up by concrete dialog button
 * classes; null means no listener was given.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

abstract class AlertDialogButtonBase(val listener: DialogInterface.OnClickListener? = null)
