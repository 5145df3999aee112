/*
 * Forwards a click to the callback only when defaultInterval milliseconds of elapsed realtime have
 * passed since the last forwarded click; dropped clicks leave the timer unchanged.
 */
package com.bravatec.android.lib.design_system.listeners

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }

        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
