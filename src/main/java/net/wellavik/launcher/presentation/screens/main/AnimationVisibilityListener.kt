/*
 * Keeps a view's visibility in step with an animation. At start the view is made visible with
 * visible(). At end visibleOrInvisible(isVisible) sets its final state, so the view can fade in
 * from hidden and still be hidden afterwards.
 */
package net.wellavik.launcher.presentation.screens.main

import android.animation.Animator
import android.view.View
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrInvisible

internal class AnimationVisibilityListener(private val view: View, private val isVisible: Boolean) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        view.visibleOrInvisible(isVisible)
    }

    override fun onAnimationStart(animator: Animator) {
        view.visible()
    }
}
