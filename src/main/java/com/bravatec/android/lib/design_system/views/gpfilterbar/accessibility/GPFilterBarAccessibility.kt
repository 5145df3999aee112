package com.bravatec.android.lib.design_system.views.gpfilterbar.accessibility

/**
 * Text read by screen readers before each filter chip's own label.
 */
interface GPFilterBarAccessibility {
    var itemAccessibilityPrefix: String
}
