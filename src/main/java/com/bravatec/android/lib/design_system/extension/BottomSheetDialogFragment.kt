/*
 * Configures the sheet behaviour of a BottomSheetDialogFragment once its view is laid out, and
 * forwards sheet slide and state events to optional callbacks. Each call registers its own layout
 * listener and, in turn, its own sheet callback.
 */
package com.bravatec.android.lib.design_system.extension

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.design_system.R

/**
 * peekHeight and expandedOffset are passed to BottomSheetBehavior as pixels, so the default peek
 * leaves a 3-pixel strip when collapsed.
 */
fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View,
    peekHeight: Int = 3,
    expandedOffset: Int = 0,
    hideable: Boolean = true,
    skipCollapsed: Boolean = true,
    onStateExpanded: (() -> Unit)? = null,
    onStateCollapsed: (() -> Unit)? = null,
    onStateHidden: (() -> Unit)? = null,
    onSlide: ((Float) -> Unit)? = null
) {
    // Runs on global layout passes of view until the sheet is found, then the listener is removed.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
        ((dialog as? BottomSheetDialog)?.findViewById<View?>(R.id.design_bottom_sheet) as? FrameLayout)?.let {
            // Removing the listener here keeps later layout passes from adding a second sheet
            // callback for this call.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // BottomSheetBehavior.from requires the frame to carry CoordinatorLayout params with a
            // BottomSheetBehavior, which the dialog's design_bottom_sheet frame provides.
            BottomSheetBehavior.from(it).apply {
                setPeekHeight(peekHeight)
                setExpandedOffset(expandedOffset)
                isHideable = hideable
                // When skipCollapsed is true and the sheet is hideable, dragging down from the
                // expanded state hides the sheet without stopping at collapsed.
                setSkipCollapsed(skipCollapsed)
            }.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Material reports slideOffset from -1 when hidden, through 0 when collapsed,
                    // to 1 when expanded.
                    onSlide?.invoke(slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, state: Int) {
                    // Other states, such as dragging, settling and half-expanded, reach no
                    // callback.
                    when (state) {
                        BottomSheetBehavior.STATE_EXPANDED -> onStateExpanded?.invoke()
                        BottomSheetBehavior.STATE_COLLAPSED -> onStateCollapsed?.invoke()
                        BottomSheetBehavior.STATE_HIDDEN -> onStateHidden?.invoke()
                        else -> Unit
                    }
                }
            })
        }
        }
    })
}
