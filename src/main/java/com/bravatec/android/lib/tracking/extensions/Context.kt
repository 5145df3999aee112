/*
 * Shows a long toast announcing an event tracked to the native side.
 */
package com.bravatec.android.lib.tracking.extensions

import android.content.Context
import android.widget.Toast

fun Context.showEventToast(event: String) {
    Toast.makeText(this, "Tracking to native: $event", Toast.LENGTH_LONG).show()
}
