/*
 * Gives a view a generic accessibility label and lets code report handled clicks to accessibility
 * services.
 */
package app.accessibility

import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.resources.AccessibilityStrings
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface ViewAccessibility {

    fun applyTo(view: View) {
        view.changeAccessibilityInfo(view.resources.getString(AccessibilityStrings.viewLabel))
    }

    /** Reports a click the view handled to accessibility services. */
    fun View.handleClick() {
        // Only announces the click and does not run the view's click listener.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
    }
}
