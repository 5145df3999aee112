/*
 * A form view for the first registration step: name, email, password and a role picker, with next,
 * cancel and login actions. Its dependencies come from Koin. The host wires behaviour by assigning
 * the callback properties, and the next and cancel buttons only get click listeners once their
 * setters run. Tapping next runs a chain of validators that writes error text onto each field, and
 * the host callback runs only when the whole chain passes.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import onboarding.accessibility.RegisterStep1Accessibility
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import databinding.RegisterStep1Binding
import org.koin.core.component.KoinComponent
import app.flags.FeatureFlags
import app.password.CheckPasswordUseCase
import app.resources3.StringRes
import app.resources3.StyleRes
import app.resources3.TextStyleRes

class RegisterStep1View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RegisterStep1Accessibility, KoinComponent {

    /**
     * The lazy properties below resolve from this instance on first access, and init already reads
     * the feature flags during construction.
     */
    private val rootScope = getKoin()
    private val flagSystemManager: FeatureFlags by lazy { rootScope.get() }
    private val checkPasswordUseCase: CheckPasswordUseCase by lazy { rootScope.get() }
    /**
     * Read once from the flag value upgradeRecommendationCount and cached for the view's lifetime.
     */
    private val nameMinLength by lazy { flagSystemManager.upgradeRecommendationCount }

    override val viewBinding = RegisterStep1Binding.inflate(LayoutInflater.from(context), this)

    /**
     * The first element becomes the dropdown's top label and the second its placeholder, so "Role"
     * to "Choose one" shows "Role" above a "Choose one" prompt.
     */
    var roleHint: Pair<String, String> = "" to ""
        set(value) {
            field = value
            viewBinding.roleDropDown.topLabel = value.first
            viewBinding.roleDropDown.placeHolder = value.second
        }
    /**
     * Must be non-null for getValidRole to pass; the host sets it, and clearFields resets it to
     * null.
     */
    var selectedRoleId: String? = null
    var onNextClicked: (() -> Unit)? = null
        set(value) {
            // The listener captures the value passed in, so assigning again replaces the listener.
            // When validation fails, the form scrolls to the bottom instead of calling the
            // callback.
            viewBinding.nextButton.setSafeOnClickListener {
                when (getValidFieldsStep1()) {
                    true -> value?.invoke()
                    else -> scrollFormToBottom()
                }
            }
            field = value
        }
    var onCancelClicked: (() -> Unit)? = null
        set(value) {
            // Inputs are cleared before the host callback runs, so the host sees empty fields.
            viewBinding.cancel.setSafeOnClickListener {
                clearFields()
                value?.invoke()
            }
            field = value
        }
    /**
     * The login link's listener reads this property at click time, so it can be assigned after
     * init.
     */
    var onLoginClicked: (() -> Unit)? = null

    var name: String
        get() = viewBinding.nameInput.getText()
        set(value) = viewBinding.nameInput.setText(value)

    var email: String
        get() = viewBinding.emailInput.getText()
        set(value) = viewBinding.emailInput.setText(value)

    var emailError: String
        get() = viewBinding.emailInput.error ?: ""
        set(value) { viewBinding.emailInput.error = value }

    var password: String
        get() = viewBinding.passwordInput.getText()
        set(value) = viewBinding.passwordInput.setText(value)

    var roleDropDown: GPDropDownMode?
        get() = viewBinding.roleDropDown.pickerMode
        set(value) { viewBinding.roleDropDown.pickerMode = value }

    init {
        setupLoginLink()
        // Pressing the keyboard's done action on the password field opens the role picker.
        viewBinding.passwordInput.onDoneActionClick = {
            viewBinding.roleDropDown.performClick()
        }
        // With the flag on, the role picker is moved to the third position of its container
        (viewBinding.roleDropDown.parent as? ViewGroup)?.let { parent ->
            if (flagSystemManager.isNewTaskSummaryEnabled()) {
                parent.removeView(viewBinding.roleDropDown)
                parent.addView(viewBinding.roleDropDown, 2)
            }
        }
    }

    private fun getValidEmail(): Boolean {
        val isValidEmail = email.isEmail()
        val errorMessage = context.getString(StringRes.invalidEmail)
        viewBinding.emailInput.error = if (isValidEmail) null else errorMessage
        return isValidEmail
    }

    /**
     * Fields are checked in order: name, email, password, then role. The first failure stops the
     * chain, so later fields keep any earlier error. For example, a valid name with the email "a@"
     * sets the email error and leaves the password unchecked. A role failure sets only the
     * dropdown error and plays no accessibility message.
     */
    private fun getValidFieldsStep1(): Boolean {
        val requiredFieldMessage = context.getString(StringRes.requiredField)
        return when {
            !getValidName() -> {
                viewBinding.nameInput.playAccessibilityError(requiredFieldMessage)
                false
            }

            !getValidEmail() -> {
                viewBinding.emailInput.playAccessibilityError(requiredFieldMessage)
                false
            }

            !getValidPassword() -> {
                viewBinding.passwordInput.playAccessibilityError(requiredFieldMessage)
                false
            }

            else -> {
                getValidRole()
            }
        }
    }

    private fun getValidName(): Boolean {
        val hasMinLength = name.length >= nameMinLength
        // With nameMinLength set to 3, "Al" fails and "Ali" passes.
        val errorMessage = context.getString(StringRes.nameTooShort, nameMinLength)
        viewBinding.nameInput.error = if (hasMinLength) null else errorMessage
        return hasMinLength
    }

    private fun getValidPassword(): Boolean {
        // A failure also shows an error toast in the bottom snack bar container, formatted from
        // passwordRequirements with 8 and 48.
        val isValid = checkPasswordUseCase(password)
        val errorMessage = context.getString(StringRes.invalidPassword)
        viewBinding.passwordInput.error = if (isValid) null else errorMessage
        if (!isValid) {
            val message = context.getString(
                StringRes.passwordRequirements,
                8,
                48
            )
            GPToast.show(viewBinding.flBottomSnackBar, GPToastType.Error, message)
        }
        return isValid
    }

    private fun getValidRole(): Boolean {
        val isValidRole = selectedRoleId != null
        val errorMessage = context.getString(StringRes.roleRequired)
        viewBinding.roleDropDown.setError(if (isValidRole) null else errorMessage)
        return isValidRole
    }

    fun hideLoading() { viewBinding.nextButton.isLoading = false }

    /**
     * Turns off accessibility on this view itself, then calls focusAccessibility from
     * RegisterStep1Accessibility.
     */
    fun initAccessibility() = with(viewBinding) {
        this@RegisterStep1View.disableForAccessibility()
        focusAccessibility()
    }

    /**
     * Runs from init. It bolds the login word inside the prompt text and tells accessibility
     * services the link is a Button.
     */
    fun setupLoginLink() = with(viewBinding) {
        val loginWord = context.getString(StringRes.login)
        val fullText = context.getString(
            StringRes.loginPrompt, loginWord
        )
        loginLink.styleWithBold(
            fullText,
            loginWord,
            TextStyleRes.bold,
            StyleRes.link
        )
        viewBinding.loginLink.setOnClickListener { onLoginClicked?.invoke() }
        viewBinding.loginLink.changeAccessibilityInfo(
            className = Button::class.java.simpleName
        )
    }

    /**
     * Errors are left in place; call clearErrors to remove them.
     */
    fun clearFields() {
        name = ""
        email = ""
        password = ""
        viewBinding.passwordInput.resetPasswordField()
        selectedRoleId = null
    }

    fun clearErrors() {
        viewBinding.nameInput.error = null
        viewBinding.emailInput.error = null
        viewBinding.passwordInput.error = null
        viewBinding.roleDropDown.setError(null)
    }

    fun scrollFormToBottom() {
        with(viewBinding.scrollView) {
            // Posting waits for pending layout, so bottom reflects the current content size.
            this.post {
                this.smoothScrollTo(0, this.bottom)
            }
        }
    }

    /**
     * Jumps instantly, unlike the smooth scroll in scrollFormToBottom.
     */
    fun scrollToTop() = viewBinding.scrollView.scrollTo(0, 0)

    /**
     * The view never calls showLoading or hideLoading itself; the host toggles the next button's
     * loading state.
     */
    fun showLoading() { viewBinding.nextButton.isLoading = true }
}
