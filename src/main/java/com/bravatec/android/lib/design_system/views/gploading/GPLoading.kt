/*
 * Overlay that shows a loading indicator in one of two styles chosen by the loadingMode attribute.
 * CONTENT just toggles an inline view. SCREEN fades in a full-screen layer, scales its gif up, and
 * reverses both on hide. show and hide both toggle the outer root; in SCREEN mode the root is
 * hidden only once the fade-out finishes.
 */
package com.bravatec.android.lib.design_system.views.gploading

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpLoadingBinding
import com.bravatec.android.lib.design_system.databinding.GpLoadingScreenBinding
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.visible
import com.bravatec.android.lib.design_system.extension.visibleOrGone

class GPLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Times are in milliseconds: on show the gif waits 160 and grows for 160 while the screen
     * fades in for 160; hide shrinks and fades in 80.
     */
    companion object {
        private const val ANIMATION_DELAY_SHOW = 160L
        private const val ANIMATION_DURATION_SHOW = 160L
        private const val ANIMATION_DURATION_HIDE = 80L
    }

    private val viewBinding: GpLoadingBinding = GpLoadingBinding
        .inflate(LayoutInflater.from(context), this)

    private var mode: GPLoadingMode = GPLoadingMode.CONTENT

    /**
     * Everything starts hidden, with the screen at alpha 0 and the gif scaled to 0, so the first
     * show animates from nothing.
     */
    init {
        viewBinding.loadingScreen.root.run {
            alpha = 0f
            viewBinding.loadingScreen.gif.scaleX = 0f
            viewBinding.loadingScreen.gif.scaleY = 0f
            gone()
        }
        viewBinding.loadingContent.root.gone()
        viewBinding.root.gone()
        attrs?.also { attr ->
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.GPLoading)
            // When the attribute is absent, -1 is looked up, and if no mode matches, CONTENT
            // stays.
            mode = GPLoadingMode.valueOf(
                typedArray.getInt(R.styleable.GPLoading_loadingMode, -1)
            ) ?: mode
            typedArray.recycle()
        }
    }

    fun hide() {
        viewBinding.loadingContent.root.gone()
        viewBinding.loadingScreen.hide()
        // In SCREEN mode the root stays visible until the fade-out listener hides it.
        if (mode != GPLoadingMode.SCREEN) viewBinding.root.gone()
    }

    private fun GpLoadingScreenBinding.hide(completed: (() -> Unit)? = null) =
        this.run {
            gif.animate()
                .also { gifAnimation -> gifAnimation.scaleY(0f).setDuration(ANIMATION_DURATION_HIDE).start() }
                .also { gifAnimation -> gifAnimation.scaleX(0f).setDuration(ANIMATION_DURATION_HIDE).start() }
            this.root
                .animate()
                .alpha(0f)
                .setDuration(ANIMATION_DURATION_HIDE)
                .setListener(object : AnimatorListenerAdapter() {
                    // Runs when the 80 ms fade ends and hides the outer root as well as the screen
                    // layer before calling completed.
                    override fun onAnimationEnd(animation: Animator) {
                        viewBinding.root.gone()
                        this@run.root.gone()
                        completed?.invoke()
                    }
                }).start()
        }

    fun show(completed: (() -> Unit)? = null) {
        viewBinding.root.visible()
        viewBinding.loadingContent.root.visibleOrGone(mode == GPLoadingMode.CONTENT)
        // completed is passed on only in SCREEN mode. The screen show returns Unit, not null, so
        // the elvis branch runs only when takeIf yields null.
        viewBinding.loadingScreen
            .takeIf { mode == GPLoadingMode.SCREEN }
            ?.show(completed)
            ?: viewBinding.loadingScreen.root.gone()
    }

    private fun GpLoadingScreenBinding.show(completed: (() -> Unit)? = null) =
        gif
            .animate()
            .also { it.scaleY(1f).setDuration(ANIMATION_DURATION_SHOW).setStartDelay(ANIMATION_DELAY_SHOW).start() }
            .also { it.scaleX(1f).setDuration(ANIMATION_DURATION_SHOW).setStartDelay(ANIMATION_DELAY_SHOW).start() }
            .run {
                this@show.root
                    .animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION_SHOW)
                    .setListener(object : AnimatorListenerAdapter() {
                        // completed fires as the fade-in begins, not when it ends.
                        override fun onAnimationStart(animation: Animator) {
                            this@show.root.visible()
                            completed?.invoke()
                        }
                    }).start()
            }

}
