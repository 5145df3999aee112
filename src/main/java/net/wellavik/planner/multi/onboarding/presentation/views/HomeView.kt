/*
 * Builds the onboarding home screen: it inflates its layout into itself and lets a host plug in
 * actions for Google, email, Facebook, log-in and skip. The Google, email, Facebook and skip
 * setters each attach a click listener to their button that calls the value given. The log-in text
 * instead reads its callback at click time. Two flags show or hide the skip and Facebook buttons,
 * and setLoading marks progress on a sign-in button.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout

import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import com.bravatec.android.lib.android.extensions.visibleOrGone

import app.resources3.StringRes
import app.resources3.StyleRes
import app.resources3.TextStyleRes

import auth.login.LoginProvider

import databinding.HomeViewBinding

class HomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent adds the layout's views as children of this frame during
     * construction.
     */
    private val viewBinding: HomeViewBinding = HomeViewBinding.inflate(LayoutInflater.from(context), this)

    var onGoogleClick: (() -> Unit)? = null
        set(value) {
            // The listener captures value rather than the field, so assigning null leaves a
            // listener that does nothing.
            viewBinding.homeGoogleSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var onEmailClick: (() -> Unit)? = null
        set(value) {
            viewBinding.homeEmailSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var onFacebookClick: (() -> Unit)? = null
        set(value) {
            viewBinding.homeFacebookSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    /**
     * No setter is needed here because the log-in text listener set up in init reads this property
     * on each click.
     */
    var onLoginClick: (() -> Unit)? = null
    var onSkipClick: (() -> Unit)? = null
        set(value) {
            viewBinding.bottomSkip.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    /**
     * Kotlin does not run the setter for the initial value, so the skip button keeps its layout
     * visibility until this is assigned.
     */
    var showBottomSkip: Boolean = false
        set(value) {
            field = value
            viewBinding.bottomSkip.visibleOrGone(field)
        }

    var facebookLoginEnabled: Boolean = true
        set(value) {
            viewBinding.homeFacebookSignin.visibleOrGone(value)
            field = value
        }

    init {
        // The highlight string is both the format argument and the bold part, so the bold span
        // matches the inserted text.
        val loginText = context.getString(StringRes.homeLoginHighlight)
        viewBinding.homeLogin.styleWithBold(
            context.getString(StringRes.homeLoginText, loginText),
            loginText,
            TextStyleRes.boldColor,
            StyleRes.boldStyle
        )
        viewBinding.homeLogin.setOnClickListener {
            onLoginClick?.invoke()
        }
        // The text acts on click, so it is reported to accessibility services as a button.
        viewBinding.homeLogin.changeAccessibilityInfo(className = Button::class.java.simpleName)
    }

    // Only the button of the provider being signed in with shows progress.
    fun setLoading(loginProvider: LoginProvider?) {
        viewBinding.homeFacebookSignin.isLoading = loginProvider is LoginProvider.FacebookProvider
        // Null clears both buttons, and a Google provider of another subtype leaves the Google
        // button idle.
        viewBinding.homeGoogleSignin.isLoading = loginProvider is LoginProvider.GoogleProvider.GoogleUnfilteredProvider
    }
}
