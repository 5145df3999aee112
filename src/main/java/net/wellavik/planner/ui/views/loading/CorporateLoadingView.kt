/*
 * A loading overlay that animates in and out instead of switching visibility at once. The
 * visibility override sends every change through animateVisibility: showing applies the visibility
 * as the fade-in starts, announces loading for accessibility and grows the image after a delay,
 * while hiding shrinks and fades over a shorter time and applies the visibility only at the end.
 */
package net.wellavik.planner.ui.views.loading

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import resources.StringResources
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import databinding.DispositionBinding

class CorporateLoadingView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val binding = DispositionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Start from the fully hidden end state, so the first show animates from transparent and
        // zero scale.
        alpha = 0.0F
        binding.loadingImage.scaleX = 0.0F
        binding.loadingImage.scaleY = 0.0F
        // Calls super directly, because the override would run a hide animation instead.
        super.setVisibility(GONE)
    }

    companion object {
        /**
         * Milliseconds: hiding takes 80; showing fades over 160 while the image waits 160 and then
         * grows over 160, finishing at 320.
         */
        private const val ANIMATION_DURATION = 80L
        private const val ALPHA_DURATION = 160L
    }

    override fun setVisibility(visibility: Int) {
        animateVisibility(visibility)
    }

    // Values other than VISIBLE, INVISIBLE and GONE are ignored, and onEnd then never runs.
    fun animateVisibility(visibility: Int, onEnd: (() -> Unit)? = null) {
        when (visibility) {
            VISIBLE -> showView(visibility, onEnd)
            INVISIBLE, GONE -> hideView(visibility, onEnd)
        }
    }

    private fun showView(visibility: Int, onEnd: (() -> Unit)?) {

        with(binding.loadingImage) {
            playAccessibilitySpeaker(resources.getString(StringResources.accessibility_loading))
            animate()
                .scaleY(1.0f)
                .setDuration(ALPHA_DURATION)
                .setStartDelay(ALPHA_DURATION)
                .start()
            animate()
                .scaleX(1.0f)
                .setDuration(ALPHA_DURATION)
                .setStartDelay(ALPHA_DURATION)
                .start()
        }

        // When showing, the visibility is applied as soon as the fade-in starts
        animate()
            .alpha(1.0f)
            .setDuration(ALPHA_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Super is used since the override would route back into animateVisibility and
                    // start another animation.
                    super@CorporateLoadingView.setVisibility(visibility)
                    onEnd?.invoke()
                }
            })
            .start()
    }

    private fun hideView(visibility: Int, onEnd: (() -> Unit)?) {

        with(binding.loadingImage) {
            animate()
                .scaleY(0.0f)
                .setDuration(ANIMATION_DURATION)
                .start()
            animate()
                .scaleX(0.0f)
                .setDuration(ANIMATION_DURATION)
                .start()
        }

        // When hiding, the visibility is applied only once the fade-out has finished
        animate()
            .alpha(0.0f)
            .setDuration(ANIMATION_DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super@CorporateLoadingView.setVisibility(visibility)
                    onEnd?.invoke()
                }
            })
            .start()
    }
}
