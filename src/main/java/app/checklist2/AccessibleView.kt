/*
 * Gives any implementing view holder a View extension that attaches the checklist-task
 * accessibility description string to that view.
 */
package app.checklist2

import android.view.View
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import app.resources2.StringResources

interface AccessibleView {

    fun View.setupAccessibility() = this.changeAccessibilityInfo(
        resources.getString(StringResources.checklistTaskAccessibility)
    )
}
