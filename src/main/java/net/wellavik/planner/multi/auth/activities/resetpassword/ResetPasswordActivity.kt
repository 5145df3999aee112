/*
 * Screen that takes an email, asks the view model to send a recovery email, and reacts to the view
 * model's LiveData of ViewState. Error states clear loading and show either an inline field error
 * or a dialog. Content states carrying a ResetPasswordResult return the email to the caller
 * through setResult and then play a staggered fade from the form to a confirmation view. Any other
 * state switches the submit button to loading. While it is loading, back navigation is ignored. On
 * creation the screen also sends a JavaScript tracking snippet through AnalyticsUtils.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import passworderrors.RecoverPasswordError
import app.tracking4.RecoverPasswordTracker
import app.resetpassword.RecoverPasswordContract
import app.resetpassword.RecoverPasswordViewModel
import config.server.ServerConfig
import base.HostActivity
import databinding.ActivityResetPasswordBinding
import auth.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

class ResetPasswordActivity : HostActivity() {

    /**
     * Typed as the contract but created by Koin as RecoverPasswordViewModel, so the same instance
     * outlives configuration changes of this activity.
     */
    private val viewModel: RecoverPasswordContract by viewModel<RecoverPasswordViewModel>()

    private val environment: ServerConfig by inject()

    private val analyticsUtils: AnalyticsUtils by inject()

    private lateinit var viewBinding: ActivityResetPasswordBinding

    //region Override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews(binding)

        // Must be assigned before observeState, because the observer's handlers and onBackPressed
        // all read viewBinding rather than the local binding.
        viewBinding = binding

        observeState()

        trackScreen()
    }

    /**
     * Runs before onCreate, so every resource this activity later resolves uses the country and
     * language from its own string resources.
     */
    override fun attachBaseContext(newBase: Context) {
        val country = newBase.getString(R.string.app_country)
        val language = newBase.getString(R.string.app_language)
        newBase.setLocale(country, language)
        super.attachBaseContext(newBase)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routing the toolbar up arrow through onBackPressed makes it obey the same loading guard
        // as the system back key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // While a request is in flight the press is swallowed, and only an Error or Content state
        // turns loading off again.
        if (!viewBinding.submit.isLoading) {
            super.onBackPressed()
        }
    }
    //endregion

    //region Private methods
    private fun observeState() {
        // A Content whose value is not a ResetPasswordResult fails the safe cast and is ignored,
        // and every state that is neither Error nor Content means loading.
        viewModel.getViewState().observe(this) { state ->
            when (state) {
                is ViewState.Error<*> -> showError(state.error)
                is ViewState.Content<*> -> (state.value as? ResetPasswordResult)?.let {
                    handleResult(it)
                }
                else -> {
                    setLoading(true)
                }
            }
        }
    }

    private fun setupViews(binding: ActivityResetPasswordBinding) = with(binding) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        submit.setSafeOnClickListener {
            // A null field text is sent as an empty string; checking the address is left to the
            // view model, which reports RecoverPasswordError.InvalidEmail.
            viewModel.sendRecoveryEmail(resetEmail.getText() ?: "")
        }
        back.setSafeOnClickListener {
            finish()
        }
        // The keyboard's Done action clicks submit, so it takes exactly the same path as tapping
        // the button.
        resetEmail.onDoneActionClick = {
            submit.performClick()
        }
        showKeyboard(resetEmail.viewBinding.input)
    }

    private fun setLoading(isLoading: Boolean) {
        viewBinding.submit.isLoading = isLoading
    }

    private fun showError(error: Throwable) {
        setLoading(false)
        // An invalid address is shown inline on the email field, and every other failure gets a
        // generic dialog with a single OK button.
        if (error is RecoverPasswordError.InvalidEmail) {
            viewBinding.resetEmail.error = getString(R.string.reset_password_email_error)
        } else {
            buildAlertDialog(title = R.string.reset_password_error, neutralButton = AlertDialogButton(R.string.ok)).show()
        }
    }

    private fun handleResult(result: ResetPasswordResult) {
        setLoading(false)
        when (result) {
            is ResetPasswordResult.Success2 -> {
                val intent = Intent().apply {
                    // The caller reads the submitted address back from the result intent under the
                    // key "email".
                    putExtra("email", result.email)
                }
                setResult(RESULT_OK, intent)
                playSuccessAnimation()
            }
        }
    }

    /**
     * All six fades start together but with staggered delays and 300 ms each: button 75–375 ms,
     * input 150–450, subtitle 225–525. At 525 ms the first step is hidden, the back button is
     * shown and the success text starts fading in, revealing the second step. The icon fades from
     * 600 ms and the back button from 675 ms, so the whole sequence ends at 975 ms.
     */
    private fun playSuccessAnimation() = with(viewBinding) {
        hideKeyboard(resetEmail)
        val animAlphaButton = animateAlpha(submit, 0f, 75L)
        val animAlphaInput = animateAlpha(resetEmail, 0f, 150L)
        val animAlphaBackText = animateAlpha(subtitle, 0f, 225L)
            .also {
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        contentStep1.invisible()
                        back.visible()
                    }
                })
            }
        val animAlphaSuccessText = animateAlpha(success, 1f, 525L)
            .also {
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        contentStep2.visible()
                    }
                })
            }
        val animAlphaSuccessIcon = animateAlpha(confirmation, 1f, 600L)
        val animAlphaCloseButton = animateAlpha(back, 1f, 675L)

        AnimatorSet().apply {
            play(animAlphaButton)
                .with(animAlphaInput)
                .with(animAlphaBackText)
                .with(animAlphaSuccessText)
                .with(animAlphaSuccessIcon)
                .with(animAlphaCloseButton)
            start()
        }
    }

    /**
     * With a single value, ObjectAnimator fades from the view's current alpha to the target when
     * it starts, so callers pass only the end value.
     */
    private fun animateAlpha(view: View, alpha: Float, delay: Long): ValueAnimator {
        return ObjectAnimator.ofFloat(view, View.ALPHA, alpha)
            .setDuration(300L)
            .apply {
                startDelay = delay
            }
    }
    //endregion

    private fun trackScreen() {
        // The page path is joined onto the web base URL, and the caller's custom dimensions come
        // from the "authCustomDimensions" extra, which is null if absent or not a Map.
        val url = "${environment.webBaseUrl()}/users-recover-password.php"
        val customDimensions = RecoverPasswordTracker.CONTENT_GROUP
        analyticsUtils.trackInWebView(
            NativeDataTracking (
                "Reset password",
                url,
                "/users-recover-password.php",
                "/mobile_app/users-recover-password.php",
                intent.extras?.getSerializable("authCustomDimensions") as? Map<String, String>,
                customDimensions
            ).getJavascript()
        )
    }
}
