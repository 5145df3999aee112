/*
 * Mirrors the View visibility and safe-click helpers, but applies each one to the binding's root
 * view. The whole inflated layout is therefore shown, hidden or made clickable as a single unit.
 */
package com.bravatec.android.lib.android.extensions

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.android.classes.SafeClickListener

fun ViewBinding.gone() {
    root.visibility = View.GONE
}

fun ViewBinding.invisible() {
    root.visibility = View.INVISIBLE
}

fun ViewBinding.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    val safeClickListener = SafeClickListener { view ->
        onSafeClick?.invoke(view)
    }
    root.setOnClickListener(safeClickListener)
}

fun ViewBinding.visible() {
    root.visibility = View.VISIBLE
}

fun ViewBinding.visibleOrGone(visible: Boolean) {
    root.visibility = if (visible) View.VISIBLE else View.GONE
}

fun ViewBinding.visibleOrInvisible(visible: Boolean) {
    root.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
