/*
 * Listens for an animation to end and then schedules the view's post-animation action on the main
 * thread after the view's delay. This happens only if the view really reached the expected
 * translationY and the delay is positive; the other callbacks do nothing.
 */
package app.ui.animation

import android.animation.Animator
import android.os.Handler
import android.os.Looper

class ScheduledAnimatorListener(
    private val expectedTranslationY: Int,
    private val view: AnimatedView
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {
        // No-op
    }

    override fun onAnimationEnd(animator: Animator) {
        // Uses an exact float comparison, so an animation that stopped anywhere else skips the
        // action. For example, expected 120 with translationY 120.0 and delay 300 runs the action
        // 300 ms later.
        if (expectedTranslationY.toFloat() == view.translationY && view.postAnimationDelay > 0) {
            Handler(Looper.getMainLooper())
                .postDelayed({ view.runPostAnimation() }, view.postAnimationDelay.toLong())
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        // No-op
    }

    override fun onAnimationStart(animator: Animator) {
        // No-op
    }
}
