/*
 * Lockable item that wraps a sequence of menu items as its children.
 */
package com.bravatec.android.lib.android.classes

import android.view.MenuItem

class LockableMenu(
    val menuChildren: Sequence<MenuItem>
) : LockableItem()
