/*
 * Adds tap feedback, snackbar building, screen position and visibility helpers to views.
 * addAnimationWhenTapWithAction chooses between a click listener made by setSafeOnClickListener,
 * when the accessibility manager reports itself enabled, and a raw touch listener that drives
 * animateScaleDown and animateScaleUp from touch events. customSnackbar builds a Snackbar, then
 * styles its text view, background, action and callback only for arguments that are non-null. The
 * visibility helpers only set the visibility field and share no state.
 */
package com.bravatec.android.lib.android.extensions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SafeClickListener
import com.bravatec.android.lib.android.classes.SnackbarAction

/**
 * A null action still gets a listener and, without accessibility, the press animation, but nothing
 * runs when the finger is released.
 */
fun View.addAnimationWhenTapWithAction(action: (() -> Unit)?) {
    val accessibilityManager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    val isAccessibilityEnabled = accessibilityManager?.isEnabled == true

    // With accessibility enabled a click listener is used, so taps delivered as click events by
    // accessibility services still run the action.
    if (isAccessibilityEnabled) {
        setSafeOnClickListener {
            action?.invoke()
        }
    } else {
        setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> view.animateScaleDown()

                // The action runs on ACTION_UP only when the finger is released inside the
                // view.
                MotionEvent.ACTION_UP -> {
                    view.animateScaleUp()
                    // Coordinates are relative to the view: for a 200-pixel-wide view, a release
                    // at x = 210 plays the scale-up but skips the action.
                    if (event.x >= 0 && event.x < view.width && event.y >= 0 && event.y < view.height) {
                        action?.invoke()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> view.animateScaleUp()
            }

            // Returning true consumes every touch event, so ACTION_UP reaches this listener and
            // the view's own click handling does not run.
            true
        }
    }
}

/**
 * Animates scaleX and scaleY together from their current values to scale, 0.95 over 100 ms by
 * default, and returns the started set so callers can cancel it or listen to it.
 */
fun View.animateScaleDown(scale: Float = 0.95F, duration: Long = 100L, interpolator: Interpolator = LinearInterpolator()): AnimatorSet {
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)

    val scaleDown = AnimatorSet()
    scaleDown.interpolator = interpolator
    scaleDown.play(scaleX).with(scaleY)
    scaleDown.start()

    return scaleDown
}

/**
 * Returns both scales to 1 by default, over a slower 200 ms so the release reads as a settle.
 */
fun View.animateScaleUp(scale: Float = 1F, duration: Long = 200L, interpolator: Interpolator = LinearInterpolator()): AnimatorSet {
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)

    val scaleUp = AnimatorSet()
    scaleUp.interpolator = interpolator
    scaleUp.play(scaleX).with(scaleY)
    scaleUp.start()

    return scaleUp
}

fun View.customSnackbar(
    title: String,
    textColorResId: Int? = null,
    colorResId: Int? = null,
    action: SnackbarAction? = null,
    leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT,
): Snackbar {
    val snackbar = Snackbar.make(
        this,
        title,
        duration,
    )

    // The text view is looked up here and again for leftIcon; if the id is absent or the view is
    // not a TextView, that styling is skipped silently.
    textColorResId?.let {
        val textColor = snackbar.context.color(it)

        snackbar
            .view
            .findViewById<View>(com.google.android.material.R.id.snackbar_text)
            ?.let { it as? TextView }
            ?.setTextColor(textColor)
    }
    colorResId?.let { snackbar.setBackgroundTint(snackbar.context.color(it)) }
    leftIcon?.let { icon ->
        snackbar
            .view
            .findViewById<View>(com.google.android.material.R.id.snackbar_text)
            ?.let { it as? TextView }
            ?.apply {
                setCompoundDrawablesWithIntrinsicBounds(
                    icon,
                    0,
                    0,
                    0,
                )
                // Converts 8 dp to pixels: at density 2.0 the padding is 16 pixels.
                compoundDrawablePadding = (8 * this@customSnackbar.resources.displayMetrics.density).toInt()
            }
    }
    action?.let { snackbarAction ->
        snackbar.setAction(snackbarAction.titleResId) { snackbarAction.action.invoke() }
    }
    callback?.let { snackbar.addCallback(callback) }

    return snackbar
}

/**
 * Gives the top edge in screen pixels, since getLocationOnScreen writes x to index 0 and y to
 * index 1.
 */
val View.absoluteYCoordinate: Int
    get() {
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        return location[1]
    }

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    val safeClickListener = SafeClickListener { view: View ->
        onSafeClick?.invoke(view)
    }
    setOnClickListener(safeClickListener)
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * GONE frees the view's layout space, while visibleOrInvisible keeps it.
 */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
