/*
 * Keeps a WebHeightManager's height in step with the soft keyboard height measured on the shared
 * root view. The height is computed at construction and again on every layout change of that root
 * view. An offset can be subtracted before the value is handed to the manager. release() detaches
 * the layout listener and drops the manager, so later calls compute a height but set nothing.
 */
package net.wellavik.launcher.utils

import android.view.View
import app.input.SoftKeyboardHelper
import res.Dimens

class KeyboardHeightTracker(
    var webHeightManager: WebHeightManager?,
    private val keyboardUtils: SoftKeyboardHelper
) {

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    interface WebHeightManager {
        fun setHeight(height: Int)
        fun shouldSubtractOffset(): Boolean
    }

    /**
     * Sets an initial height right away; if ViewProvider.rootView is null here, no listener is
     * attached and this is the only update.
     */
    init {
        updateWebHeight()
        layoutChangeListener =
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    updateWebHeight()
                }
            }
        ViewProvider.rootView?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun updateWebHeight() {
        var height = keyboardUtils.getKeyboardHeight(ViewProvider.rootView)
        webHeightManager?.let {
            if (it.shouldSubtractOffset()) {
                // Subtracted only when a manager exists and asks for it; with no root view or
                // context the offset is 0. For example, a keyboard of 800 px and an offset of 48
                // px gives 752, and a reading of 0 gives -48, which is passed on unchanged.
                height -= ViewProvider.rootView?.context?.resources?.getDimension(Dimens.heightOffset)?.toInt() ?: 0
            }
        }
        webHeightManager?.setHeight(height)
    }

    /**
     * Removes the listener from the root view current at this call and clears both references.
     */
    fun release() {
        ViewProvider.rootView?.removeOnLayoutChangeListener(layoutChangeListener)
        webHeightManager = null
        layoutChangeListener = null
    }
}
