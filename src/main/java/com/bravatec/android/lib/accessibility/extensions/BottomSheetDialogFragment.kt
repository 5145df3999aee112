package com.bravatec.android.lib.accessibility.extensions

import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * addAccessibilityTitle adds an invisible view as the first child of the fragment view
 * containing the [title].
 * The invisible view will only be added when accessibility is enabled and when the fragment
 * view is ViewGroup instance.
 * @param title string to set as this [BottomSheetDialogFragment] title.

 */
public fun BottomSheetDialogFragment.addAccessibilityTitle(
    title: String
) {
    // Context is null while the fragment is detached, so nothing is added then.
    context?.apply {
        if (isAccessibilityEnabled) {
            (view as? ViewGroup)?.let { container ->
                container.addView(
                    TextView(this).apply {
                        text = title
                        contentDescription = null
                        disableForAccessibility()
                        // Zero width and height keep the label from showing; index 0 makes it the
                        // first child.
                        width = 0
                        height = 0
                    },
                    0
                )
            }
        }
    }
}
