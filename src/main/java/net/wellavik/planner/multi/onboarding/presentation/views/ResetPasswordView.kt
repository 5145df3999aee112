/*
 * Drives a two-step reset-password screen: step one takes and checks an email, and step two shows
 * a success and confirmation state reached through a staggered fade. The callback setters wire the
 * buttons and the email field's done action to stored lambdas, and every submission is validated
 * before the reset callback receives the email. playResetTransition moves from step one to step
 * two, and resetToInitialState restores each alpha and visibility that transition changed, so the
 * screen returns to step one.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import accessibility.MainScreenState
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.extensions.isEmail
import databinding.ViewResetPasswordBinding
import app.resources3.StringRes

class ResetPasswordView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), MainScreenState {

	/**
	 * Inflating with this view as parent attaches the layout directly to this FrameLayout.
	 */
	override val viewBinding: ViewResetPasswordBinding =
		ViewResetPasswordBinding.inflate(LayoutInflater.from(context), this)

	var email: String
		get() = viewBinding.resetEmail.getText()
		set(value) {
			viewBinding.resetEmail.setText(value)
		}

	private var onResetPasswordClickedCallback: ((String) -> Unit)? = null
	/**
	 * The setter captures the new lambda in both listeners, so a later set replaces them; with
	 * null, validation and error display still run but nothing is notified.
	 */
	var onResetPasswordClicked: ((String) -> Unit)?
		get() = onResetPasswordClickedCallback
		set(value) {
			viewBinding.reset.setSafeOnClickListener { submitEmail(value) }
			viewBinding.resetEmail.onDoneActionClick = { submitEmail(value) }
			onResetPasswordClickedCallback = value
		}

	private var onCancelClickedCallback: (() -> Unit)? = null
	var onCancelClicked: (() -> Unit)?
		get() = onCancelClickedCallback
		set(value) {
			viewBinding.cancel.setSafeOnClickListener { value?.invoke() }
			onCancelClickedCallback = value
		}

	private var onBackClickedCallback: (() -> Unit)? = null
	var onBackClicked: (() -> Unit)?
		get() = onBackClickedCallback
		set(value) {
			viewBinding.back.setSafeOnClickListener { value?.invoke() }
			onBackClickedCallback = value
		}

	fun playResetTransition(onTransitionEnd: (() -> Unit)?) {
		val binding = viewBinding
		// All fades last 300 ms and differ only by delay: cancel 0–300, reset 75–375, email
		// 150–450, subtitle 225–525, success 525–825, confirmation 600–900, back 675–975.
		val animatorCancel = binding.cancel.createFadeAnimator(value = 0f, startDelayMillis = 0).apply {
			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					clearEmailFocus()
				}
			})
		}
		val animatorReset = binding.reset.createFadeAnimator(value = 0f, startDelayMillis = 75)
		val animatorEmail = binding.resetEmail.createFadeAnimator(value = 0f, startDelayMillis = 150)
		// When the subtitle fade ends at 525 ms, step one is hidden and back is made visible while
		// still at alpha 0, ready for its own fade-in.
		val animatorSubtitle = binding.subtitle.createFadeAnimator(value = 0f, startDelayMillis = 225).apply {
			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					binding.contentStep1.invisible()
					binding.back.visible()
				}
			})
		}
		val animatorSuccess = binding.success.createFadeAnimator(
			value = 1f,
			startDelayMillis = 525,
		).apply {
			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					// Step two's container is shown only once the success fade begins, so its
					// children appear as they fade in.
					binding.contentStep2.visible()
				}
			})
		}
		val animatorConfirmation = binding.confirmation.createFadeAnimator(
			value = 1f,
			startDelayMillis = 600,
		)
		val animatorBack = binding.back.createFadeAnimator(value = 1f, startDelayMillis = 675).apply {
			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					// Back ends last, at 975 ms, so the end callback runs after every fade has
					// finished.
					onTransitionEnd?.invoke()
				}
			})
		}

		// play().with() starts all animators together; the visual order comes only from the start
		// delays.
		AnimatorSet().apply {
			play(animatorCancel)
				.with(animatorReset)
				.with(animatorEmail)
				.with(animatorSubtitle)
				.with(animatorSuccess)
				.with(animatorConfirmation)
				.with(animatorBack)
			start()
		}
	}

	fun prepareAccessibilityStep1() {
		disableForAccessibility()
		viewBinding.applyAccessibilityStep1()
	}

	fun prepareAccessibilityStep2() {
		disableForAccessibility()
		viewBinding.applyAccessibilityStep2()
	}

	/**
	 * Undoes each change from playResetTransition; back is set gone, not invisible, so it takes no
	 * space in step one.
	 */
	fun resetToInitialState() {
		val binding = viewBinding
		binding.contentStep1.visible()
		binding.contentStep2.invisible()
		binding.cancel.alpha = 1f
		binding.reset.alpha = 1f
		binding.reset.visible()
		binding.resetEmail.alpha = 1f
		binding.subtitle.alpha = 1f
		binding.success.alpha = 0f
		binding.confirmation.alpha = 0f
		binding.back.alpha = 0f
		binding.back.gone()
		clearEmailFocus()
	}

	fun clearEmail() {
		email = ""
	}

	/**
	 * With a single target value, ObjectAnimator fades from the view's current alpha to that
	 * value.
	 */
	private fun View.createFadeAnimator(
		value: Float,
		startDelayMillis: Long,
	): ValueAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, value).setDuration(
		300,
	).apply { startDelay = startDelayMillis }

	private fun clearEmailFocus() {
		viewBinding.resetEmail.clearFocus()
	}

	private fun ResetPasswordView.submitEmail(onResetPasswordClicked: ((String) -> Unit)?) {
		validateAndSubmitEmail(onResetPasswordClicked)
	}

	/**
	 * A valid email clears the field's error and is passed to the callback; an invalid one sets
	 * the error text and plays an announcement, and the callback is not called.
	 */
	private fun ResetPasswordView.validateAndSubmitEmail(onResetPasswordClicked: ((String) -> Unit)?) {
		if (email.isEmail()) {
			viewBinding.resetEmail.run {
				error = null
			}
			onResetPasswordClicked?.invoke(email)
		} else {
			viewBinding.resetEmail.run {
				error = context.getString(StringRes.invalidEmailError)
				playAccessibilityError(context.getString(StringRes.invalidEmailAnnouncement))
			}
		}
	}
}
