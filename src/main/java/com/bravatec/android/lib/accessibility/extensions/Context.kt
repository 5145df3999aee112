/*
 * Reports whether the system accessibility manager is enabled, which decides when
 * accessibility-only views get added.
 */
package com.bravatec.android.lib.accessibility.extensions

import android.content.Context
import android.view.accessibility.AccessibilityManager

public val Context.isAccessibilityEnabled: Boolean
    get() {
        val a11yManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return a11yManager?.isEnabled == true
    }
