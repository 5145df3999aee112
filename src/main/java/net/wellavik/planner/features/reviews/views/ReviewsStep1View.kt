/*
 * Shows the first step of a review prompt: a title, a subtitle and close, positive and negative
 * buttons, scaling in on attach and out on request. Each callback property installs a fresh click
 * listener holding that exact lambda when assigned, so a handler only takes effect once set.
 * animateOut passes its completion lambda to an animation listener that runs it when the shrink
 * ends.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import bindings.ReviewsStep1Binding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import resources.ReviewsStrings

class ReviewsStep1View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning replaces the close button's listener with one that holds this lambda, and
     * assigning null leaves a listener that does nothing. The initial null never runs the setter,
     * so the button has no listener until the first assignment.
     */
    var onClose: (() -> Unit)? = null
        set(value) {
            field = value
            binding.close.setSafeOnClickListener(CloseClickListener(value))
        }

    var onPositiveRating: (() -> Unit)? = null
        set(value) {
            field = value
            binding.positiveOption.setSafeOnClickListener(PositiveClickListener(value))
        }

    var onNegativeRating: (() -> Unit)? = null
        set(value) {
            field = value
            binding.negativeOption.setSafeOnClickListener(NegativeClickListener(value))
        }

    /**
     * The initial empty value is stored directly without the setter, which matters because binding
     * is not inflated yet at this point.
     */
    private var title: String = ""
        set(value) {
            field = value
            binding.title.text = value
        }

    private var subtitle: String = ""
        set(value) {
            field = value
            binding.subtitle.text = value
        }

    /**
     * Declared above init so it is inflated before init runs the title and subtitle setters;
     * moving init above it would touch an uninitialized binding.
     */
    private val binding = ReviewsStep1Binding.inflate(LayoutInflater.from(context), this, true)

    init {
        title = context.getString(ReviewsStrings.step1Title)
        subtitle = context.getString(ReviewsStrings.step1Subtitle)
    }

    fun animateOut(onEnd: (() -> Unit)?) {
        // Shrinks both axes from 1 to 0 around the view's centre, the pivots being half of its own
        // width and height.
        ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 200
            // Keeps the view at zero scale after the 200 ms run instead of letting it snap back to
            // full size.
            fillAfter = true
            setAnimationListener(CloseAnimationListener(onEnd))
            this@ReviewsStep1View.startAnimation(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Grows from 0 to full size over 300 ms each time the view is attached to a window.
        ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300
            fillAfter = true
            this@ReviewsStep1View.startAnimation(this)
        }
    }

    private class CloseAnimationListener(private val callback: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
            // no-op
        }

        /**
         * Runs only at the end, so onEnd fires after the shrink has finished, not when it starts.
         */
        override fun onAnimationEnd(animation: Animation) {
            callback?.invoke()
        }

        override fun onAnimationStart(animation: Animation) {
            // no-op
        }
    }

    private class CloseClickListener(private val callback: (() -> Unit)?) : Function1<View, Unit> {
        override fun invoke(view: View) {
            callback?.invoke()
        }
    }

    private class PositiveClickListener(private val callback: (() -> Unit)?) : Function1<View, Unit> {
        override fun invoke(view: View) {
            callback?.invoke()
        }
    }

    private class NegativeClickListener(private val callback: (() -> Unit)?) : Function1<View, Unit> {
        override fun invoke(view: View) {
            callback?.invoke()
        }
    }
}
