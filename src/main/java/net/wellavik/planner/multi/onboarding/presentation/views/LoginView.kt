/*
 * Provides the email and password login form of onboarding, with host callbacks for Google,
 * Facebook, register, password reset, submit and cancel. Submit clears both field errors before
 * calling the host, and cancel blanks the inputs first. After validating, the host sets emailError
 * or passwordError and then calls announceFieldErrors so accessibility users hear the failing
 * field. The email and password properties read and write the text fields directly and hold no
 * state of their own.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout

import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import com.bravatec.android.lib.android.extensions.visibleOrGone

import app.resources3.StringRes
import app.resources3.StyleRes
import app.resources3.TextStyleRes

import auth.login.LoginProvider

import onboarding.accessibility.LoginAccessibility

import databinding.LoginViewBinding

class LoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LoginAccessibility {

    /**
     * Declared as an override because LoginAccessibility requires it; inflating with this as
     * parent attaches the layout to this frame.
     */
    override val viewBinding: LoginViewBinding = LoginViewBinding.inflate(LayoutInflater.from(context), this)

    var onGoogleClick: (() -> Unit)? = null
        set(value) {
            viewBinding.loginGoogleSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var onFacebookClick: (() -> Unit)? = null
        set(value) {
            viewBinding.loginFacebookSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    /**
     * The subtitle listener in init reads this on each click, so it can be assigned at any time
     * without a setter.
     */
    var onRegisterClick: (() -> Unit)? = null
    var onResetPasswordClick: (() -> Unit)? = null
        set(value) {
            viewBinding.loginResetPassword.setSafeOnClickListener { value?.invoke() }
            field = value
        }
    var onSubmitClick: (() -> Unit)? = null
        set(value) {
            // The errors are reset before the callback runs, so any errors the callback sets
            // survive; resetting afterwards would erase them.
            viewBinding.loginSubmit.setSafeOnClickListener {
                emailError = null
                passwordError = null
                value?.invoke()
            }
            field = value
        }
    var onCancelClick: (() -> Unit)? = null
        set(value) {
            // The inputs are cleared before the callback runs, so the host already sees empty
            // fields.
            viewBinding.cancel.setSafeOnClickListener {
                clearInputs()
                value?.invoke()
            }
            field = value
        }

    var facebookLoginEnabled: Boolean = true
        set(value) {
            viewBinding.loginFacebookSignin.visibleOrGone(value)
            field = value
        }
    /**
     * Each assignment is copied onto the email field's error, and null removes the shown error.
     */
    var emailError: String? = null
        set(value) {
            viewBinding.loginEmail.error = value
            field = value
        }
    var passwordError: String? = null
        set(value) {
            viewBinding.loginPassword.error = value
            field = value
        }
    /**
     * Nothing is stored here, so a read returns whatever text the field holds at that moment.
     */
    var email: String
        get() = viewBinding.loginEmail.getText()
        set(value) { viewBinding.loginEmail.setText(value) }
    var password: String
        get() = viewBinding.loginPassword.getText()
        set(value) { viewBinding.loginPassword.setText(value) }

    init {
        val registerText = context.getString(StringRes.loginRegisterHighlight)
        viewBinding.subtitle.styleWithBold(
            fullText = context.getString(StringRes.loginRegisterText, registerText),
            boldText = registerText,
            boldColor = TextStyleRes.boldColor,
            boldStyle = StyleRes.boldStyle
        )
        viewBinding.subtitle.setOnClickListener {
            onRegisterClick?.invoke()
        }
        // This calls the stored callback directly, so unlike the submit button it does not reset
        // emailError and passwordError first.
        viewBinding.loginPassword.onDoneActionClick = {
            onSubmitClick?.invoke()
        }
        viewBinding.subtitle.changeAccessibilityInfo(className = Button::class.java.simpleName)
    }

    fun prepareForAccessibility() {
        disableForAccessibility()
        viewBinding.focusAccessibility()
    }

    fun announceFieldErrors() {
        // Email is checked first, so if both fields have errors only the email error is played;
        // with no errors nothing is played.
        when {
            emailError != null -> viewBinding.loginEmail.playAccessibilityError(
                context.getString(StringRes.accessibilityFieldError)
            )
            passwordError != null -> viewBinding.loginPassword.playAccessibilityError(
                context.getString(StringRes.accessibilityFieldError)
            )
        }
    }

    fun clearInputs() {
        email = ""
        password = ""
        // After the text is blanked, the password field also gets its own reset.
        viewBinding.loginPassword.resetPasswordField()
    }

    fun setLoading(loginProvider: LoginProvider?) {
        viewBinding.loginFacebookSignin.isLoading = loginProvider is LoginProvider.FacebookProvider
        viewBinding.loginGoogleSignin.isLoading = loginProvider is LoginProvider.GoogleProvider.GoogleUnfilteredProvider
        // EmptyProvider means the form's own email submit, so that button shows progress; null
        // clears all three buttons.
        viewBinding.loginSubmit.isLoading = loginProvider is LoginProvider.EmptyProvider
    }
}
