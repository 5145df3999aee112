package com.bravatec.android.lib.android.extensions

import android.app.Dialog
import android.view.WindowManager

/**
 * Makes dialog move up when keyboard is visible
 */
fun Dialog.adjustHeight(): Unit? =
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
