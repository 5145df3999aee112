package app.input

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class SoftKeyboardHandler : SoftKeyboardHelper {

    /**
     * Whether the window is currently set to resize mode.
     */
    private var resizeEnabled = true

    /**
     * Checks if the soft keyboard is visible/opened, assuming it is when the part of the root
     * view hidden below the visible display frame exceeds 15% of the root view's height.
     *
     * @param root The root view of the screen. A null view is reported as not visible.
     */
    override fun isKeyboardVisible(root: View?): Boolean {
        var result = false
        root?.run {
            val visibleDisplayFrame = Rect()
            getWindowVisibleDisplayFrame(visibleDisplayFrame)

            val screenHeight = rootView.height

            // Height hidden below the visible display frame, taken as the keyboard height.
            val keyboardHeight = screenHeight - visibleDisplayFrame.bottom
            // Example: a root height of 2000 and a frame bottom of 1200 give 800, above the 300
            // threshold, so visible.
            result = (keyboardHeight > screenHeight * 0.15)
        }
        return result
    }

    /**
     * Applies resize mode while it is enabled, otherwise the mode set by [setPanMode].
     * @see setResizeMode
     */
    override fun toggleSoftInputMode(activity: Activity) {
        // Reapplies whichever mode was last set successfully; resize until setPanMode succeeds.
        if (resizeEnabled) setResizeMode(activity)
        else setPanMode(activity)
    }

    /**
     * Hides the soft input and keeps the window from adjusting its contents to it.
     */
    override fun setPanMode(activity: Activity) {
        try {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
            // Set only after the window call succeeds, so a failure keeps the previous mode flag.
            resizeEnabled = false
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Configures the window to resize the contents of the activity while the soft input is shown.
     */
    override fun setResizeMode(activity: Activity) {
        try {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            resizeEnabled = true
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Returns the height of the root view's visible display frame, or 0 without a view.
     */
    override fun getKeyboardHeight(root: View?): Int {
        return root?.run {
            val visibleDisplayFrame = Rect()
            getWindowVisibleDisplayFrame(visibleDisplayFrame)
            // This return leaves the function, so the ?: 0 applies only to a null root.
            return visibleDisplayFrame.bottom - visibleDisplayFrame.top
        } ?: 0
    }

    /**
     * @see SoftKeyboardHelper#attachTouchListeners
     * @see hideKeyboardForEditTexts
     */
    override fun attachTouchListeners(activity: Activity, view: View) {
        // Set up touch listeners for non-text box views to hide keyboard.
        if (view !is EditText) {
            // Returning false leaves the touch unconsumed, so the view still handles it. Only
            // EditTexts nested inside the touched view are hidden.
            view.setOnTouchListener { _, _ ->
                hideKeyboardForEditTexts(activity, view)
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                attachTouchListeners(activity, innerView)
            }
        }
    }

    /**
     * Hides the soft input for the view's window; any failure is printed, not thrown.
     */
    private fun hideSoftInput(context: Context, view: View) {
        try {
            // Declaring a non-null IBinder makes a detached view's null token throw, which the
            // catch below absorbs.
            val windowToken: IBinder = view.windowToken
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    fun hideKeyboard(activity: Activity, view: View) {
        hideSoftInput(activity, view)
    }

    /**
     * Visits every descendant of the view and hides the soft input for each EditText found; a view
     * that is not a ViewGroup has none.
     */
    private fun hideKeyboardForEditTexts(activity: Activity, view: View) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                hideKeyboardForEditTexts(activity, innerView)

                if (innerView as? EditText != null) {
                    hideKeyboard(activity, innerView)
                }
            }
        }
    }
}
