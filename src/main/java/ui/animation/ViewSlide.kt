/*
 * Extension functions that move a View off or back onto the visible area by fixed x and y offsets.
 * direction classifies where the view sits now; slideOut, shiftIntoDirection and animateEdgeSlide
 * branch on that or on a requested SlideDirection. Animated moves run 300 ms ObjectAnimators
 * inside an AnimatorSet, while shiftIntoDirection rewrites x and y at once.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import com.bravatec.android.lib.android.extensions.invisible
import ui.animation.SlideDirection.BOTTOM
import ui.animation.SlideDirection.CENTER
import ui.animation.SlideDirection.LEFT
import ui.animation.SlideDirection.RIGHT
import ui.animation.SlideDirection.TOP

/**
 * Horizontal checks win, so a view off both the left and the top reports LEFT. With offsetX 1080,
 * x of 1080 or more gives RIGHT, x of -5 gives LEFT, and the y bounds are tested only when 0 <= x
 * < 1080.
 */
fun View.direction(offsetX: Int, offsetY: Int): SlideDirection {
    return when {
        x < 0f -> LEFT
        x >= offsetX -> RIGHT
        y < 0f -> TOP
        y >= offsetY -> BOTTOM
        else -> CENTER
    }
}

fun View.animateSlide(
    x: Float,
    y: Float,
    onEnd: (() -> Unit)? = null
) {
    val translationY = ObjectAnimator.ofFloat(this, View.Y, y)
        .setDuration(300L)
    val translationX = ObjectAnimator.ofFloat(this, View.X, x)
        .setDuration(300L)

    // Only the X animator has the end listener; both run 300 ms, so it fires when the slide is
    // done, calls invisible() and then onEnd.
    translationX.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            invisible()
            onEnd?.invoke()
        }
    })

    with(AnimatorSet()) {
        play(translationY).with(translationX)
        start()
    }
}

fun View.slideOut(
    offsetX: Int,
    offsetY: Int,
    direction: SlideDirection,
    hasAnimation: Boolean = true,
    onEnd: (() -> Unit)? = null
) {
    with(this) {
        when {
            // Moves one offset from the current position wherever the view already is; CENTER
            // starts nothing and onEnd is not called.
            hasAnimation -> {
                when (direction) {
                    RIGHT -> animateSlide(x + offsetX, y, onEnd)
                    LEFT -> animateSlide(x - offsetX, y, onEnd)
                    TOP -> animateSlide(x, y - offsetY, onEnd)
                    BOTTOM -> animateSlide(x, y + offsetY, onEnd)
                    else -> {
                        //no-op
                    }
                }
            }
            else -> shiftIntoDirection(
                offsetX,
                offsetY,
                direction
            )
        }
    }
}

fun View.shiftIntoDirection(
    offsetX: Int,
    offsetY: Int,
    slideDirection: SlideDirection
) {
    // Read once before x is rewritten, so the y branch below still sees the original position.
    val viewDirection = direction(offsetX, offsetY) // the current direction of the view in x and y

    // Targets exactly one offset beyond the requested edge, whatever edge the view is on now. With
    // offsetX 1080, a view at x -1080 (LEFT) asked for RIGHT gets -1080 + 2160 = 1080, and a view
    // already RIGHT stays put.
    x = when (slideDirection) {
        RIGHT -> when (viewDirection) {
            RIGHT -> x
            LEFT -> x + (offsetX * 2)
            else -> x + offsetX
        }
        LEFT -> when (viewDirection) {
            RIGHT -> x - (offsetX * 2)
            LEFT -> x
            else -> x - offsetX
        }
        // Vertical targets pull a view sitting off the left or right edge back to horizontal
        // center.
        TOP -> when (viewDirection) {
            RIGHT -> x - offsetX
            LEFT -> x + offsetX
            else -> x
        }
        BOTTOM -> when (viewDirection) {
            RIGHT -> x - offsetX
            LEFT -> x + offsetX
            else -> x
        }
        CENTER -> x
    }

    y = when (slideDirection) {
        RIGHT -> when (viewDirection) {
            TOP -> y + offsetY
            BOTTOM -> y - offsetY
            else -> y
        }
        LEFT -> when (viewDirection) {
            TOP -> y + offsetY
            BOTTOM -> y - offsetY
            else -> y
        }
        TOP -> when (viewDirection) {
            TOP -> y
            BOTTOM -> y - (offsetY * 2)
            else -> y - offsetY
        }
        BOTTOM -> when (viewDirection) {
            TOP -> y + (offsetY * 2)
            BOTTOM -> y
            else -> y + offsetY
        }
        CENTER -> y
    }
}

fun View.animateEdgeSlide(
    offsetX: Int,
    offsetY: Int,
    onAnimationStarted: (() -> Unit)? = null,
    onAnimationFinished: (() -> Unit)? = null,
    delay: Long? = null
) {
    // Only a view parked past the right or bottom edge is brought back by one offset; elsewhere no
    // animation starts and neither callback runs.
    when (direction(offsetX, offsetY)) {
        RIGHT -> animateProperty(View.X, x - offsetX, onAnimationStarted, onAnimationFinished, delay)
        BOTTOM -> animateProperty(View.Y, y - offsetY, onAnimationStarted, onAnimationFinished, delay)
        else -> {
            // no-op
        }
    }
}

fun View.animateProperty(
    property: Property<View, Float>,
    value: Float,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null,
    delay: Long? = null
) {
    ObjectAnimator.ofFloat(
        this,
        property,
        value
    ).setDuration(300L).also {
        it.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }
        })
    }.apply {
        // after(delay) makes the set wait delay milliseconds before starting the animator; null
        // starts it at once.
        with(AnimatorSet()) {
            play(this@apply).apply {
                if (delay != null) {
                    after(delay)
                }
            }
            start()
        }
    }
}
