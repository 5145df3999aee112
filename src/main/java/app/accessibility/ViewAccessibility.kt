package app.accessibility

import android.view.View
import app.resources.AccessibilityStrings
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface ViewAccessibility {

    fun applyTo(view: View) {
        // Every implementer gets the same label, read from the view's own resources.
        view.changeAccessibilityInfo(view.resources.getString(AccessibilityStrings.viewLabel))
    }
}
