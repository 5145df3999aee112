/*
 * Toolbar helpers that enable or disable a menu item with a matching icon tint, and that install a
 * click listener wrapped in SafeMenuItemClickListener, whose return value is passed straight
 * through.
 */
package com.bravatec.android.lib.android.extensions

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.bravatec.android.lib.android.classes.SafeMenuItemClickListener

fun Toolbar.enableMenuItem(itemId: Int, enabled: Boolean, enabledColor: Int, disabledColor: Int) {
    menu?.findItem(itemId)?.let {
        it.isEnabled = enabled
        it.icon?.run {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same drawable.
            mutate()
            context?.let { context ->
                setTint(
                    context.color(
                        if (enabled) {
                            enabledColor
                        } else {
                            disabledColor
                        }
                    )
                )
            }
        }
    }
}

fun Toolbar.setSafeOnMenuItemClickListener(onSafeMenuItemClick: (item: MenuItem) -> Boolean) {
    setOnMenuItemClickListener(
        SafeMenuItemClickListener {
            onSafeMenuItemClick(it)
        }
    )
}
