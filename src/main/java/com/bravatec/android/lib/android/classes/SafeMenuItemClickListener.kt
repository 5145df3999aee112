/*
 * Applies the same elapsedRealtime throttling to toolbar menu clicks: a throttled click returns
 * false, and otherwise the callback's result is returned.
 */
package com.bravatec.android.lib.android.classes

import android.os.SystemClock
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

class SafeMenuItemClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeMenuItemCLick: (MenuItem) -> Boolean
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return false
        }
        // The timestamp is updated before the null check, so even a null item starts a new
        // throttle window.
        lastTimeClicked = SystemClock.elapsedRealtime()
        // A null item returns false without calling the callback.
        return item?.let {
            onSafeMenuItemCLick(it)
        } ?: false
    }

    private var lastTimeClicked: Long = 0
}
