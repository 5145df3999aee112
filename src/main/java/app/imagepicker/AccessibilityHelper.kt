/*
 * Adds View extensions for accessibility: focusHeader moves focus to the child with the header id,
 * and announceMessage speaks group and message joined by one space.
 */
package app.imagepicker

import android.view.View
import app.resources.attrs.ViewIds
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker

interface AccessibilityHelper {

    fun View.focusHeader() {
        val headerView = findViewById<View>(ViewIds.header)
        headerView.focusForAccessibility()
    }

    fun View.announceMessage(group: String, message: String) {
        playAccessibilitySpeaker("$group $message")
    }
}
