/*
 * Sets a text view's spoken description to an active or an inactive text, chosen by a flag, and
 * gives the view a text label.
 */
package app.accessibility

import android.widget.TextView
import app.resources.AccessibilityStrings
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface TextViewAccessibility {

    fun applyToTextView(textView: TextView, accessibilityEnabled: Boolean) {
        textView.apply {
            // A false flag selects the inactive description.
            contentDescription = resources.getString(when (accessibilityEnabled) {
                true -> AccessibilityStrings.activeDescription
                else -> AccessibilityStrings.inactiveDescription
            })
            changeAccessibilityInfo(resources.getString(AccessibilityStrings.textLabel))
        }
    }
}
