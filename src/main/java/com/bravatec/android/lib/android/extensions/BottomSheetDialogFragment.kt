/*
 * Configures the BottomSheetBehavior of a bottom sheet dialog fragment once its views exist and
 * forwards the collapsed and hidden states to optional callbacks. Configuration waits on a global
 * layout listener, because the dialog's sheet container can only be found after layout, and the
 * listener removes itself only once that container is found.
 */
package com.bravatec.android.lib.android.extensions

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View,
    state: Int = BottomSheetBehavior.STATE_EXPANDED,
    peekHeight: Int = 0,
    hideable: Boolean = true,
    skipCollapsed: Boolean = true,
    onStateCollapsed: (() -> Unit)? = null,
    onStateHidden: (() -> Unit)? = null
) {
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        val layoutListener = this
        (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            // Only a FrameLayout container is accepted; otherwise the listener stays registered
            // and tries again on the next layout pass.
            if (it is FrameLayout) it else null
        }?.run {
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            BottomSheetBehavior.from(this).apply {
                // The defaults open the sheet expanded, with zero peek height and the collapsed
                // state skipped, so dragging it down hides it.
                this.state = state
                this.peekHeight = peekHeight
                this.isHideable = hideable
                this.skipCollapsed = skipCollapsed
                this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> onStateCollapsed?.invoke()
                            BottomSheetBehavior.STATE_HIDDEN -> onStateHidden?.invoke()
                            else -> {}
                        }
                    }

                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float
                    ) {
                    }
                })
            }
        }
        }
    })
}
