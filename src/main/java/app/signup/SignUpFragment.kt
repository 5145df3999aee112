/*
 * Hosts the sign-up screen, where a user signs up either with email and password or through a
 * Facebook or Google account. Field edits flow into the LiveData of the shared SignUpForm. That
 * form re-enables the action button, and the button click runs validation against the
 * RegistrationContract view model. The view model answers through a single viewState stream, which
 * observeViewModel splits into showError for failures and handleEvent for HomeState steps. The
 * loading flag and the binding are shared by every handler. The binding exists only between
 * onCreateView and onDestroyView, so each callback reaches it through a null-safe call.
 */
package app.signup

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.SignUpBinding
import app.flags.FeatureFlags
import form.SignUpForm
import org.koin.android.ext.android.getKoin
import koinviewmodel.getViewModel
import auth.login.LoginError
import auth.login.LoginProvider
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import parameters.parametersOf
import qualifier.named
import app.resources3.StringRes
import app.resources3.TextStyleRes
import app.tracking4.SignUpStepTracker
import values.ValueFactory
import onboarding.viewmodel.OnBoardingViewModelImpl
import onboarding.viewmodel.RegistrationContract

class SignUpFragment : Fragment() {

    /**
     * Both social managers are resolved lazily with the host activity as a parameter, so the first
     * access must happen while the fragment is attached, or requireActivity throws.
     */
    private val facebookManager: FacebookManager by lazy {
        getKoin().get<FacebookManager> { parametersOf(requireActivity()) }
    }
    private val googleManager: GoogleManager by lazy {
        getKoin().get<GoogleManager> { parametersOf(requireActivity()) }
    }

    /**
     * The view model is created with both social managers as parameters, so the first use of
     * viewModel also resolves facebookManager and googleManager.
     */
    private val viewModel: RegistrationContract by lazy {
        getViewModel(OnBoardingViewModelImpl::class, null) {
            parametersOf(
                facebookManager,
                googleManager
            )
        }
    }
    private val analyticsUtils: AnalyticsUtils by lazy { getKoin().get<AnalyticsUtils>() }
    private val flagSystemManager: FeatureFlags by lazy { getKoin().get<FeatureFlags>() }

    /**
     * The two legal intents are looked up by qualifier name and are only opened from the clickable
     * spans built in setupLegalText.
     */
    private val legalTermsIntent: Intent by lazy { getKoin().get<Intent>(named("legalTermsIntent")) }
    private val privacyPolicyIntent: Intent by lazy { getKoin().get<Intent>(named("privacyPolicyIntent")) }
    private val onboardingDestination: Class<out Activity> by lazy {
        getKoin().get<Class<out Activity>>(named("onboardingDestinationActivity"))
    }
    private val homeModel: OnBoardingPresenter by lazy { getKoin().get<OnBoardingPresenter>() }

    /**
     * Set in onCreateView and cleared in onDestroyView, so observers and click lambdas that run
     * after the view is gone find null and do nothing.
     */
    private var binding: SignUpBinding? = null
    private var signupForm: SignUpForm? = null
    /**
     * Both callbacks are supplied only through newInstance; onSuccess runs on HomeState.Initial
     * and onRetry from the retry button of the email-in-use dialog.
     */
    private var onSuccess: (() -> Unit)? = null
    private var onRetry: (() -> Unit)? = null

    /**
     * Mirrors the last setLoading call; the legal links and the Google button check it so they
     * ignore taps while a request is running.
     */
    private var loading: Boolean = false

    private var actionButtonText: String = ""

    /**
     * Every error first clears the loading state of all buttons, then shows feedback chosen by the
     * error type: an inline field error, a toast, or a dialog. A WrappedError gets no feedback
     * beyond that reset.
     */
    private fun showError(error: Throwable) {
        setButtonsLoading(null)

        when (error) {
            is LoginError.InvalidMailError -> {
                binding?.emailEditText?.setError(getString(StringRes.invalidMailMessage))
            }
            is LoginError.InvalidPasswordError -> {
                binding?.apply {
                    passwordEditText.setError(getString(StringRes.invalidPasswordMessage))
                    // An invalid password gets both the inline error and a toast in the bottom
                    // container. The toast message is formatted with the arguments 8 and 48.
                    GPToast.show(
                        flBottomSnackBar,
                        GPToastType.Error,
                        root.context.getString(StringRes.passwordLengthMessage, 8, 48)
                    )
                }
            }
            is LoginError.EmailInvalidError -> {
                binding?.emailEditText?.setError(getString(StringRes.emailInvalidMessage))
            }
            is LoginError.EmailAlreadyInUseError -> {
                // Dialogs are built from context, so nothing is shown if the fragment is already
                // detached.
                context?.buildAlertDialog(
                    message = StringRes.emailAlreadyInUseMessage,
                    cancelButton = AlertDialogButton(StringRes.ok),
                    acceptButton = AlertDialogButton(text = StringRes.retry) { dialog, _ ->
                        dialog.dismiss()
                        onRetry?.invoke()
                    }
                )?.show()
            }
            is LoginError.WrappedError -> Unit
            is ErrorResponse.NoInternet -> {
                context?.buildAlertDialog(
                    message = StringRes.noInternetMessage,
                    acceptButton = AlertDialogButton(StringRes.ok)
                )?.show()
            }
            is LoginError.EmailNotValidatedError,
            is ErrorResponse.Unexpected -> {
                // An unvalidated email and an unexpected response share the same generic dialog.
                context?.buildAlertDialog(
                    message = StringRes.unexpectedErrorMessage,
                    acceptButton = AlertDialogButton(StringRes.ok)
                )?.show()
            }
        }
    }

    /**
     * Reacts to each HomeState that the view model publishes inside ViewState.Content.
     */
    private fun handleEvent(state: HomeState) {
        when (state) {
            is HomeState.WaitingAuth -> {
                val type = state.authType

                setButtonsLoading(type)
            }
            is HomeState.SocialAccountNotRegistered -> {
                (state.authType as? LoginProvider.GoogleProvider.GoogleFilteredProvider)?.let {
                    // When filterByAuthorizedAccounts is true, the login tracking event is sent;
                    // when it is false, trackingCode is null and the elvis falls back to the
                    // sign-up tracking event. No event is sent for a provider other than
                    // GoogleFilteredProvider.
                    val trackingCode = if (it.filterByAuthorizedAccounts) {
                        "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    } else {
                        null
                    }
                    analyticsUtils.trackInWebView(
                        trackingCode
                            ?: "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    )
                }
                // Swaps the email and password block for the social account block and puts the
                // account's email into the email field.
                binding?.let {
                    showSocialSignin(it, state.userInfo, state.authType)
                    bindSocialUser(it, state.userInfo)
                }
                setButtonsLoading(null)
            }
            is HomeState.Initial -> {
                // Before onSuccess runs, the form receives the view model's current flow, name,
                // email and password, so whatever the callback reads is already up to date.
                signupForm?.let {
                    it.registrationFlowState.value = viewModel.getRegistrationFlow()
                    it.userNameState.value = viewModel.getUserName()
                    it.emailState.value = viewModel.getEmail()
                    it.passwordState.value = viewModel.getPassword()
                }
                onSuccess?.invoke()
            }
            is HomeState.Loading -> {
                // Loading shows the loading view.
                setLoading(true)
                // Only the action button spins here; setButtonsLoading is not used, so the social
                // buttons keep their current state.
                binding?.actionButton?.setLoading(true)
            }
            is HomeState.Failed -> {
                setButtonsLoading(null)
            }
            is HomeState.AuthenticatedState -> {
                // Errors are cleared and the cookie is stored before the destination activity
                // starts. Then the host activity is finished, so back navigation does not return
                // to sign-up.
                viewModel.clearErrors()
                homeModel.setCookie(state.cookie)
                startActivity(Intent(context, onboardingDestination))
                activity?.finish()
            }
        }
    }

    /**
     * Builds the legal sentence with the current action button text inserted into it. That is why
     * setupViews calls prepareActionButton before prepareLegalConditions.
     */
    private fun setupLegalText(view: TextView) {
        val formattedHtml = view.context.getString(
            StringRes.legalConditionsText,
            binding?.actionButton?.text
        )

        // The formatted markup is parsed once to collect the a[href] elements. Separately, the
        // same markup is rendered to plain text, which receives the spans.
        val textDocument = ValueFactory.parse(formattedHtml)
        val linksArray = textDocument.select("a[href]")

        val htmlParsedText = formattedHtml.toHtml().toString()
        val substringsToSpan = SpannableStringBuilder(htmlParsedText)

        // Each link of the legal text becomes a clickable span over its text
        linksArray.forEach { link ->
            val hrefLink = link.attributes().get("href")
            // The link text is the first child node of the anchor. Its span starts at the first
            // occurrence of that text in the rendered string, so if "terms" appears twice, the
            // first one becomes clickable.
            val textLink = link.childNode(0).toString()

            // Only the hrefs "terms:" and "privacy:" open an activity; any other href does nothing
            // on click.
            substringsToSpan.setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        when (hrefLink) {
                            "terms:" -> if (!loading) startActivity(legalTermsIntent)
                            "privacy:" -> if (!loading) startActivity(privacyPolicyIntent)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                },
                htmlParsedText.indexOf(
                    textLink,
                    startIndex = 0,
                    ignoreCase = false
                ),
                htmlParsedText.indexOf(
                    textLink,
                    startIndex = 0,
                    ignoreCase = false
                ) + textLink.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // The colour span covers the whole text and is added after the link spans, so links and
        // plain words share the legal text colour and the links differ only by their underline.
        substringsToSpan.setSpan(
            ForegroundColorSpan(
                view.context.color(TextStyleRes.legalText)
            ),
            0,
            substringsToSpan.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.text = substringsToSpan
        view.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight hides the selection colour after a tap.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows or hides the overlay, hides the keyboard only when loading starts, and toggles the
     * view model's button-enabled state the opposite way to value.
     */
    private fun setLoading(value: Boolean) {
        binding?.apply {
            loadingView.visibleOrGone(value)

            context?.let {
                if (value) {
                    it.hideKeyboard(root)
                }
            }
        }
        viewModel.setButtonEnabled(!value)

        loading = value
    }

    /**
     * Must run after the view exists, because every observer is bound to viewLifecycleOwner.
     */
    private fun observeViewModel() {
        // The action button is re-evaluated whenever the email or the password changes
        signupForm?.let {
            listOf(
                it.emailInput,
                it.passwordInput,
            ).forEach { liveData ->
                liveData.observe(viewLifecycleOwner) {
                    updateActionButtonEnabled()
                }
            }
            it.newsletterChecked.observe(viewLifecycleOwner) {
                binding?.newsletterCheckbox?.checked = it
            }
        }

        // Only the first of multiple errors is shown. Any state other than Error, MultipleErrors
        // or Content ends loading and resets all buttons.
        viewModel.viewState.observe(viewLifecycleOwner, { viewState ->
            when (viewState) {
                is ViewState.Error -> {
                    showError(viewState.error)
                }
                is ViewState.MultipleErrors -> {
                    val error = viewState.errors.firstOrNull()
                    if (error != null) {
                        showError(error)
                    }
                }
                is ViewState.Content<*> -> {
                    (viewState.value as? HomeState)?.let {
                        handleEvent(it)
                    }
                }
                else -> {
                    setLoading(false)
                    setButtonsLoading(null)
                }
            }
        })
    }

    /**
     * The label is set for Facebook and any GoogleProvider subtype; any other provider leaves it
     * empty while the container is still shown.
     */
    private fun showSocialSignin(
        binding: SignUpBinding,
        info: UserInfo,
        authType: LoginProvider
    ) {
        binding.socialSigninAvatar.loadUrl(info.avatar)

        binding.socialSigninLabel.text = when (authType) {
            LoginProvider.FacebookProvider -> getString(StringRes.facebookSignin)
            is LoginProvider.GoogleProvider -> getString(StringRes.googleSignin)
            else -> null
        }
        binding.socialSigninContainer.visible()
        binding.nonSocialSigninContainer.gone()
    }

    /**
     * The password is cleared because a social account supplies only an email.
     */
    private fun bindSocialUser(binding: SignUpBinding, info: UserInfo) {
        binding.emailEditText.setText(info.email)
        binding.passwordEditText.setText("")
    }

    /**
     * Sets the button text from newInstance and the click handling. updateActionButtonEnabled is
     * called at the end so the initial enabled state matches the current form values.
     */
    private fun prepareActionButton(binding: SignUpBinding) {
        binding.actionButton.apply {
            text = actionButtonText
            setSafeOnClickListener(
                action = {
                    if (binding.legalConditions.isVisible && !binding.legalConditions.checked) {
                        // Accepting the dialog only ticks the box; the user has to tap the button
                        // again to continue.
                        context?.let {
                            it.hideKeyboard(binding.root)
                            it.buildAlertDialog(
                                message = StringRes.acceptLegalConditionsMessage,
                                cancelButton = AlertDialogButton(StringRes.cancel) { dialog, _ ->
                                    dialog.dismiss()
                                },
                                acceptButton = AlertDialogButton(StringRes.accept) { dialog, _ ->
                                    binding.legalConditions.checked = true
                                    dialog.dismiss()
                                }
                            ).show()
                        }
                    } else if (validateForm(binding)) {
                        viewModel.showEmailError(binding.emailEditText.text ?: "")
                    } else {
                        // validateForm returned false here, after showError has already shown the
                        // problem, so only an error tracking event is sent, labelled with the
                        // registration flow.
                        analyticsUtils.trackInWebView(
                            SignUpStepTracker.SocialSignUpTracker.errorEvent(
                                viewModel.getRegistrationFlow().label
                            )
                        )
                    }
                }
            )
        }
        updateActionButtonEnabled()
    }

    /**
     * postValue delivers the text asynchronously on the main thread, and the emailInput observer
     * then re-evaluates the action button.
     */
    private fun bindEmailInput(binding: SignUpBinding) {
        binding.emailEditText.setOnTextChanged {
            signupForm?.emailInput?.postValue(it)
        }
    }

    /**
     * The checkbox is hidden and pre-checked, so the unchecked-conditions dialog in
     * prepareActionButton does not open while it stays hidden.
     */
    private fun prepareLegalConditions(binding: SignUpBinding) {
        binding.legalConditions.apply {
            visibleOrGone(false)
            checked = true
        }

        setupLegalText(binding.legalConditionsLabel)
    }

    /**
     * The newsletter container starts hidden; the checkbox and newsletterChecked are kept in sync
     * in both directions through postValue and the observer in observeViewModel.
     */
    private fun prepareNewsletter(binding: SignUpBinding) {
        binding.newsLetterContainer.visibleOrGone(false)
        binding.newsletterCheckbox.setOnChecked {
            signupForm?.newsletterChecked?.postValue(it)
        }
    }

    private fun bindPasswordInput(binding: SignUpBinding) {
        binding.passwordEditText.setOnTextChanged {
            signupForm?.passwordInput?.postValue(it)
        }
    }

    /**
     * Wires the social buttons, then the inputs, action button, legal text and newsletter, in the
     * order setupLegalText needs.
     */
    private fun setupViews(binding: SignUpBinding) {
        binding.facebookButton.apply {
            // The Facebook button is shown only when the remote feature flag enables Facebook
            // login.
            visibleOrGone(flagSystemManager.remoteConfigManager.isFacebookLoginEnabled)
            setSafeOnClickListener(
                action = {
                    activity?.takeUnless { isLoading() }?.let {
                        analyticsUtils.trackInWebView(
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);"
                        )
                        viewModel.showSuccess()
                    }
                }
            )
        }

        binding.googleButton.apply {
            setSafeOnClickListener(
                action = {
                    activity?.takeUnless { this@SignUpFragment.loading }?.let {
                        analyticsUtils.trackInWebView(
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);"
                        )
                        viewModel.clearInputs()
                    }
                }
            )
        }

        bindEmailInput(binding)
        bindPasswordInput(binding)
        prepareActionButton(binding)
        prepareLegalConditions(binding)
        prepareNewsletter(binding)
        // Taps outside the inputs close the keyboard.
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    /**
     * A null type clears loading everywhere. For example, FacebookProvider sets loading true,
     * spins only the Facebook button and stops the other two. EmptyProvider spins only the action
     * button.
     */
    private fun setButtonsLoading(type: LoginProvider?) {
        setLoading(type != null)

        binding?.apply {
            facebookButton.setLoading(type == LoginProvider.FacebookProvider)
            googleButton.setLoading(type is LoginProvider.GoogleProvider)
            actionButton.setLoading(type == LoginProvider.EmptyProvider)
        }
    }

    private fun updateActionButtonEnabled() {
        signupForm?.let {
            binding?.actionButton?.setComponentEnabled(
                !it.emailInput.value.isNullOrEmpty() &&
                    !it.passwordInput.value.isNullOrEmpty()
            )
        }
    }

    /**
     * Only the first validation error is shown; it returns true when the list is empty.
     */
    private fun validateForm(binding: SignUpBinding): Boolean {
        val error = viewModel
            .validate(
                email = binding.emailEditText.text ?: "",
                password = binding.passwordEditText.text ?: ""
            ).firstOrNull()

        return if (error != null) {
            showError(error)

            false
        } else {
            true
        }
    }

    /**
     * The binding is stored and its root is returned from inside also.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        SignUpBinding.inflate(inflater, container, false).also {
            binding = it
            return it.root
        }
    }

    /**
     * The binding is cleared before the superclass call, so later callbacks see null rather than a
     * destroyed view.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The views are set up before observing, so any state already held in the view model is
     * applied to wired buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            setupViews(this)
        }
        observeViewModel()
    }

    companion object {
        /**
         * The arguments are kept in plain fields, not in a Bundle. A fragment built by the
         * no-argument constructor therefore starts with empty button text and a null form and
         * callbacks.
         */
        fun newInstance(
            actionButtonText: String,
            signupForm: SignUpForm,
            onSuccess: (() -> Unit)?,
            onRetry: (() -> Unit)?,
        ): SignUpFragment {
            return SignUpFragment().apply {
                this.actionButtonText = actionButtonText
                this.signupForm = signupForm
                this.onSuccess = onSuccess
                this.onRetry = onRetry
            }
        }
    }
}
