package com.bravatec.android.lib.accessibility.extensions

import android.app.Activity

/**
 * accessibilityLabel is the extensions for set labels on activity for accessibility.
 * @param label label title you want set.

 */
public fun Activity.accessibilityLabel(label: String) {
    // The activity title serves as its accessibility label.
    title = label
}
