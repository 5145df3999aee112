package app.input

import android.app.Activity
import android.view.View

/**
 * Soft keyboard checks and soft-input mode switching; the query methods accept a null root view.
 */
interface SoftKeyboardHelper {

    fun isKeyboardVisible(root: View?): Boolean

    fun toggleSoftInputMode(activity: Activity)

    fun setPanMode(activity: Activity)

    fun setResizeMode(activity: Activity)

    fun getKeyboardHeight(root: View?): Int

    /**
     * Recursively attaches touch listeners to every view that is not an EditText, so that
     * touching outside a text field hides the soft keyboard.
     */
    fun attachTouchListeners(activity: Activity, view: View)
}
