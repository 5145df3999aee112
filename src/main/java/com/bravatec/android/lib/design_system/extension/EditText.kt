/*
 * Gives the EditText focus and, only if that request succeeds, asks the input method for an
 * implicit show of the soft keyboard.
 */
package com.bravatec.android.lib.design_system.extension

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    if (requestFocus()) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            this,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
