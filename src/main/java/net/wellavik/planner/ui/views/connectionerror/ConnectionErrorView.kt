/*
 * Shows a full-size connection-error panel with a retry button and an illustration that pulses
 * while a retry is pending. Callers bind a retry listener and a lifecycle, then call show or
 * showWithMargins. A click puts the button into its waiting state, restarts the pulse and notifies
 * the listener, and updateButtonState restores the button. The pulse is a chain of two
 * AnimatorSets, each starting the other from its end listener, and stopPulse breaks that chain.
 * Which button style is used depends on isUsLocale.
 */
package net.wellavik.planner.ui.views.connectionerror

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.bravatec.android.lib.android.extensions.toPx
import resources.StringResources
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import gm0.BaseViewModel
import databinding.ConnectionErrorBinding
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import events.SharedEvents
import app.ui.toast.Event

class ConnectionErrorView constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), KoinComponent {

    private val binding = ConnectionErrorBinding.inflate(LayoutInflater.from(context), this, true)
    private val analyticsUtils by inject<AnalyticsUtils>()
    private val sharedEvents by inject<SharedEvents>()
    /**
     * Null until bindLifecycle is called, so clicks before that only change the button and the
     * animation.
     */
    private var retryListener: BaseViewModel? = null
    
    /**
     * Hold the current up and down phases so stopPulse can cancel whichever one is running.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    init {
        // The order matters: stopPulse cancels any loop still running before a new one starts, so
        // two loops never drive the illustration at once.
        binding.btnRetry.setSafeOnClickListener {
            updateRetryButton()
            stopPulse()
            animateScaleUp(500, true)
            retryListener?.onRetryClicked()
        }
        updateButtonState()
        // Called last, so the view starts invisible until show is called.
        hide()
    }

    fun bindLifecycle(retryListener: BaseViewModel?, lifecycleOwner: LifecycleOwner) {
        this.retryListener = retryListener
        // Binds the button to the lifecycle for the progress-button library, which is needed
        // before showProgress is used.
        lifecycleOwner.bindProgressButton(binding.btnRetry)
    }

    fun show(showSplitButtons: Boolean, trackingInfo: String) {
        analyticsUtils.track(
            DONUT_WORRY_APPEARED,
            mapOf(
                PARAMETER_INFO to trackingInfo
            )
        )
        // Only the title and subtitle texts differ between the two modes.
        if (showSplitButtons) {
            binding.title.text = context.getString(StringResources.alternativeTitle)
            binding.subtitle.text = context.getString(StringResources.alternativeSubtitle)
        } else {
            binding.title.text = context.getString(StringResources.defaultTitle)
            binding.subtitle.text = context.getString(StringResources.defaultSubtitle)
        }
        updateButtonState()
        this.visibility = VISIBLE
        // Posts Event(false) each time the panel is shown.
        sharedEvents.booleanEvent().setValue(Event(false))
    }

    @Throws(IllegalAccessException::class)
    fun showWithMargins(showSplitButtons: Boolean, topMarginDp: Float, bottomMarginDp: Float, trackingInfo: String) {
        // Fails fast if the view has not been added to a parent. Layout params that are not
        // MarginLayoutParams are left unchanged, with no error.
        layoutParams ?: throw IllegalAccessException("ConnectionErrorView has no layoutParams. Have you added it to a view?")
        (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setMargins(0, topMarginDp.toPx().toInt(), 0, bottomMarginDp.toPx().toInt())
            // Assigning layoutParams again makes the new size and margins take effect.
            layoutParams = this
        }

        show(showSplitButtons, trackingInfo)
    }

    fun hide() {
        stopPulse()
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        this@ConnectionErrorView.visibility = View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse after reattaching, because onDetachedFromWindow stopped it.
        if (binding.illustration.visibility == View.VISIBLE) animateScaleUp(500, true)
    }

    override fun onDetachedFromWindow() {
        stopPulse()
        super.onDetachedFromWindow()
    }

    private fun stopPulse() {
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise start the next phase and keep the loop running.
        showAnimator?.removeAllListeners()
        showAnimator?.cancel()
        hideAnimator?.removeAllListeners()
        hideAnimator?.cancel()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Uses the width from the previous layout as the minimum, so the button does not shrink
        // when the progress indicator replaces its text.
        binding.btnRetry.minimumWidth = binding.btnRetry.width

        super.onLayout(changed, l, t, r, b)
    }

    fun updateButtonState() {
        stopPulse()
        if(isUsLocale()) {
            // Restores the retry text and enables the button again. In the other branch the
            // illustration is hidden and the button is shown instead.
            binding.btnRetry.hideProgress(StringResources.retry)
            binding.btnRetry.isEnabled = true
        } else {
            binding.btnRetry.visibility = View.VISIBLE
            binding.illustration.visibility = View.INVISIBLE
        }
    }

    fun updateRetryButton(){
        if(isUsLocale()) {
            binding.btnRetry.showProgress {
                // The spinner takes the button's current default text colour.
                progressColor = binding.btnRetry.textColors.defaultColor
                gravity = 2
            }
            binding.btnRetry.isEnabled = false
        } else {
            binding.btnRetry.visibility = View.INVISIBLE
            binding.illustration.visibility = View.VISIBLE
        }
    }

    fun animateScaleUp(startDelay: Long, retry: Boolean){
        if(!isUsLocale()) {
            // Each call creates a new set and overwrites showAnimator. The ObjectAnimators give
            // only an end value, so they start from the current scale, for example 1.0 to 1.25
            // over 200 ms.
            showAnimator = AnimatorSet().apply {
                this.startDelay = startDelay
            }

            showAnimator?.duration = 200
            showAnimator?.playTogether(
                ObjectAnimator.ofFloat(binding.illustration, "scaleX", 1.25f),
                ObjectAnimator.ofFloat(binding.illustration, "scaleY", 1.25f)
            )
            showAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animateScaleDown(retry)
                }
            })
            showAnimator?.start()
        }
    }

    fun animateScaleDown(retry: Boolean){
        if(!isUsLocale()){
            // Returns the illustration to scale 1.0 from wherever the up phase left it.
            hideAnimator = AnimatorSet().apply {
                startDelay = 0
            }

            hideAnimator?.duration = 200
            hideAnimator?.playTogether(
                ObjectAnimator.ofFloat(binding.illustration, "scaleX", 1.00f),
                ObjectAnimator.ofFloat(binding.illustration, "scaleY", 1.00f)
            )
            hideAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Ping-pong loop until stopPulse: after a click it scales up after 500 ms, down,
                    // straight up again, down, then waits 500 ms. One cycle is 500 + 4 × 200 =
                    // 1300 ms, a double pulse.
                    animateScaleUp(if(retry)0 else 500, !retry)
                }
            })
            hideAnimator?.start()
        }
    }

    fun isUsLocale(): Boolean {
        val locale = Locale.getDefault()
        return "iN".lowercase(locale) == "us"
    }

    companion object {
        /**
         * Analytics event name and parameter key used by show.
         */
        private const val DONUT_WORRY_APPEARED = "donut_worry_appeared"
        private const val PARAMETER_INFO = "info"
    }
}
