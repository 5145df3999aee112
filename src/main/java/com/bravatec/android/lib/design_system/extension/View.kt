/*
 * General View helpers for colors, visibility, clicks and accessibility, used by the other
 * extension files. The visibility setters write visibility directly. getColorStateList builds a
 * three-state list, and setSafeOnClickListener wraps the callback in a SafeClickListener.
 */
package com.bravatec.android.lib.design_system.extension

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.listeners.SafeClickListener

fun View.getColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun View.getColorStateList(
    @ColorRes activeColorRes: Int,
    @ColorRes pressedColorRes: Int,
    @ColorRes disabledColorRes: Int = R.color.color_grey_300
): ColorStateList {
    // ColorStateList uses the first matching state set, so this order matters. A pressed view gets
    // the pressed color, a disabled one gets the disabled color, and any other enabled view gets
    // the active color.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled)
    )

    val colors = intArrayOf(
        getColor(pressedColorRes),
        getColor(disabledColorRes),
        getColor(activeColorRes)
    )

    return ColorStateList(states, colors)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    // A null callback still installs a listener, which then does nothing on click.
    setOnClickListener(SafeClickListener { onSafeClick?.invoke(it) })
}

/**
 *  Announces the given text, or the content description if none is given, for accessibility
 */
fun View.playAccessibilitySpeaker(textToSpeech: String? = null) {
    // post runs the announcement later on the UI thread, after work already queued for the view.
    post {
        announceForAccessibility(textToSpeech ?: contentDescription)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
