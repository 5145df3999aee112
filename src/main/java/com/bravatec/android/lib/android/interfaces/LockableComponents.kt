/*
 * Enables or disables a group of views and menu items in one pass. Implementers supply
 * lockableItems, and each lock or unlock call walks that list, applies the state through
 * changeStatus, then runs the optional callback.
 */
package com.bravatec.android.lib.android.interfaces

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableMenu
import com.bravatec.android.lib.android.classes.LockableView

interface LockableComponents {

    val lockableItems: List<LockableItem>

    fun lockOrUnlockViews(enabled: Boolean, callback: ((Boolean) -> Unit)? = null) {
        for (item in lockableItems)
            item.changeStatus(enabled)
        callback?.invoke(enabled)
    }

    fun lockViews(callback: (() -> Unit)? = null) {
        for (item in lockableItems)
            item.changeStatus(enabled = false)
        callback?.invoke()
    }

    fun unlockViews(callback: (() -> Unit)? = null) {
        for (item in lockableItems)
            item.changeStatus(enabled = true)
        callback?.invoke()
    }

    /**
     * A LockableView is switched together with every descendant of a ViewGroup. Its
     * ignoredChildren are then re-enabled, and this must come after the descendant loop so they
     * stay enabled after both lock and unlock. A LockableMenu toggles only its menuChildren, and
     * other item kinds are left unchanged.
     */
    private fun LockableItem.changeStatus(enabled: Boolean) {
        if (this is LockableView) {
            view.isEnabled = enabled
            (view as? ViewGroup)?.descendants?.forEach {
                it.isEnabled = enabled
            }
            this.ignoredChildren?.run {
                for (child in this)
                    child.changeStatus(enabled = true)
            }
        } else if (this is LockableMenu) {
            for (menuItem in menuChildren)
                menuItem.isEnabled = enabled
        }
    }
}
