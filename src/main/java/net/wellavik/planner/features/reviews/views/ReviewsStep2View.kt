/*
 * Shows the second review step: a text input with send and later buttons, scaling in on attach and
 * out on request. Assigning onSendClicked or onRateLater installs a listener holding that lambda.
 * Send reads the input only at click time, and hideKeyboard closes the keyboard tied to that
 * input.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import bindings.ReviewsStep2Binding
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

class ReviewsStep2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    var onSendClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            // The listener gets this view so it reads the input's text at the moment of the tap
            // rather than a value captured now.
            binding.send.setSafeOnClickListener(SendClickListener(value, this@ReviewsStep2View))
        }

    var onRateLater: (() -> Unit)? = null
        set(value) {
            field = value
            binding.later.setSafeOnClickListener(LaterClickListener(value))
        }

    private val binding = ReviewsStep2Binding.inflate(LayoutInflater.from(context), this, true)

    fun animateOut(onEnd: (() -> Unit)?) {
        ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 200
            fillAfter = true
            // onEnd runs once the 200 ms shrink ends, and fillAfter keeps the view at zero scale
            // afterwards.
            setAnimationListener(ExitAnimationListener(onEnd))
            this@ReviewsStep2View.startAnimation(this)
        }
    }

    fun hideKeyboard() {
        context.hideKeyboard(binding.input)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300
            fillAfter = true
            this@ReviewsStep2View.startAnimation(this)
        }
    }

    private class SendClickListener(
        private val callback: ((String) -> Unit)?,
        private val view: ReviewsStep2View
    ) : Function1<View, Unit> {
        override fun invoke(clicked: View) {
            // Trims surrounding whitespace, so input "  ok " is sent as "ok" and blank input as an
            // empty string.
            callback?.invoke(view.binding.input.text.toString().trim())
        }
    }

    private class LaterClickListener(private val callback: (() -> Unit)?) : Function1<View, Unit> {
        /**
         * The elvis gives Unit when callback is null, matching the Function1 return type.
         */
        override fun invoke(view: View) = callback?.invoke() ?: Unit
    }

    private class ExitAnimationListener(private val callback: (() -> Unit)?) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
            // no-op
        }

        override fun onAnimationEnd(animation: Animation) {
            callback?.invoke()
        }

        override fun onAnimationStart(animation: Animation) {
            // no-op
        }
    }
}
