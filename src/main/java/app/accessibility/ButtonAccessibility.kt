/*
 * Describes a view to accessibility services as a button whose label and state follow an enabled
 * flag, and lets a container be enabled and described in one call.
 */
package app.accessibility

import android.view.View
import android.widget.Button
import app.resources.AccessibilityStrings
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface ButtonAccessibility {
    fun applyTo(view: View, enabled: Boolean) {
        view.changeAccessibilityInfo(
            view.resources.getString(AccessibilityStrings.buttonLabel).takeIf {
                enabled
            },
            null,
            Button::class.java.simpleName +
                    ' ' +
                    (
                    if (enabled) {
                        ""
                    } else {
                        view.resources.getString(AccessibilityStrings.disabledState)
                    }
                    ),
            !enabled,
            null,
            enabled
        )
    }

    /** Enables or disables the send container with the send button, and tells accessibility so. */
    fun setSendContainerEnabled(container: View, enabled: Boolean) {
        container.isEnabled = enabled
        applyTo(container, enabled)
    }
}
