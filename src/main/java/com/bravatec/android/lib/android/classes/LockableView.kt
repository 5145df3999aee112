/*
 * Lockable item that wraps a view plus an optional list of nested LockableView entries named
 * ignoredChildren; null means none were given.
 */
package com.bravatec.android.lib.android.classes

import android.view.View

class LockableView(
    val view: View,
    val ignoredChildren: List<LockableView>? = null
) : LockableItem()
