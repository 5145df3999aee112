/*
 * Hosts a sign-up form that pushes its inputs into the LiveData fields of a SignUpForm given to
 * newInstance, and drives the submit button, the social login buttons and a loading overlay from a
 * shared view model. onViewCreated wires the views first, then subscribes to the form fields and
 * to the view model's viewState, then asks the view model to start loading. Failure states go to
 * showError and HomeState content goes to handleState. handleState fills in social user data,
 * toggles loading, copies social-login results into the form, or starts the destination activity
 * once registration finishes. The loading flag kept by setLoading gates the legal links and the
 * Google button, and binding is non-null only between onCreateView and onDestroyView.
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
import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import onboarding.R
import app.flags.FeatureFlags
import app.tracking4.SocialSignUpTracker
import auth.login.LoginError
import auth.login.LoginProvider
import citysearch.CitySearchDialogFragment
import onboarding.viewmodel.OnBoardingViewModelImpl
import onboarding.viewmodel.SignupContract
import app.signup.databinding.FragmentSignupBinding
import app.signup.model.SignUpForm
import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.Calendar

class SignupFragment2 : Fragment() {
    companion object {
        /**
         * Callers supply the shared form and two optional callbacks. onContinue runs after the
         * email is validated, and onDismiss runs when the user picks the login action in the
         * email-in-use dialog.
         */
        fun newInstance(
            signupForm: SignUpForm,
            onContinue: (() -> Unit)?,
            onDismiss: (() -> Unit)?,
        ): SignupFragment2 {
            val theFragment = SignupFragment2()
            theFragment.signupForm = signupForm
            theFragment.onContinue = onContinue
            theFragment.onDismiss = onDismiss
            return theFragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding?. call does nothing while
     * no view exists.
     */
    private var binding: FragmentSignupBinding? = null
    /**
     * Both managers are built with the hosting activity through lazy injection, so they are
     * resolved on first use, which happens when signupViewModel reads them as parameters.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleManager by inject { parametersOf(requireActivity()) }
    /**
     * Resolved as OnBoardingViewModelImpl but used only through the SignupContract type.
     */
    private val signupViewModel: SignupContract by viewModel<OnBoardingViewModelImpl> { parametersOf(facebookManager, googleManager) }
    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    private val destinationClass: Class<out Activity> by inject(named("onboardingDestinationActivity"))
    private val onboardingRouter: OnBoardingPresenter by inject()

    /**
     * Shared form state. The input listeners post into each LiveData field, and the observers and
     * updateSubmitEnabled read them back.
     */
    private var signupForm: SignUpForm? = null
    private var onContinue: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * Mirrors the last setLoading call. While it is true, the legal links and the Google button
     * ignore taps.
     */
    private var loading: Boolean = false

    private fun observeViewModel() {
        // Only name, email, password, birthday and city are observed here, and any change to them
        // re-evaluates the continue button.
        signupForm?.let { signupForm ->
            for (field in listOf(signupForm.name, signupForm.email, signupForm.password, signupForm.birthday))
                field.observe(viewLifecycleOwner) { updateSubmitEnabled() }
            signupForm.city.observe(viewLifecycleOwner) {
                updateSubmitEnabled()
                // The dropdown shows the chosen city's desc, and a null city clears its text.
                binding?.countryDropdown?.text = it?.desc
            }
        }
        // MultipleErrors shows only its first error. Any state that is not an error or content
        // clears both the overlay and every social button spinner.
        signupViewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error -> showError(state.error)
                is ViewState.MultipleErrors -> state.errors.firstOrNull()?.let { showError(it) }
                is ViewState.Content -> (state.value as? HomeState)?.let { handleState(it) }
                else -> {
                    setLoading(false)
                    setSocialLoading(null)
                }
            }
        }
    }

    private fun handleState(state: HomeState) {
        when (state) {
            is HomeState.SocialAccountNotRegistered -> setSocialLoading(state.authType)
            is HomeState.WaitingAuth -> {
                val authType = state.authType
                // For Google filtered sign-in, the event category depends on
                // filterByAuthorizedAccounts. True logs the LoginTracking event; false yields
                // null, so the elvis falls back to the SignUpTracking event.
                if (authType is LoginProvider.GoogleProvider.GoogleFilteredProvider) {
                    val ga = if (authType.filterByAuthorizedAccounts) {
                        "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    } else {
                        null
                    }

                    analyticsUtils.trackInWebView(
                        ga ?: "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    )
                }

                // Fills the social header and the form with the account data. bindUser also resets
                // the birthday and country dropdowns, and the spinners stop afterwards.
                binding?.let { f ->
                    bindSocialUser(f, state.userInfo, state.authType)
                    bindUser(f, state.userInfo)
                }
                setSocialLoading(null)
            }
            is HomeState.EmailValidated -> {
                // Copies the social-login outcome held by the view model into the shared form
                // before onContinue runs, so the next step can read it from the form.
                signupForm?.let { f ->
                    f.registrationFlow.value = signupViewModel.registrationFlow
                    f.socialProvider.value = signupViewModel.socialProvider
                    f.socialUserInfo.value = signupViewModel.socialUserInfo
                    f.socialToken.value = signupViewModel.socialToken
                }
                onContinue?.invoke()
            }
            is HomeState.CountriesLoaded -> {
                // Nothing happens when no form is set. Otherwise the country matching the resource
                // id is posted.
                signupForm?.country?.let { selectDefaultCountry(it, state.countries) }
            }
            is HomeState.ValidatingEmail, is HomeState.Registering -> {
                // Both states show the overlay and a spinner on the continue button.
                // setLoading(true) also disables the button through the view model.
                setLoading(true)
                binding?.continueButton?.setLoading(true)
            }
            is HomeState.Registered -> {
                // The view model and router are notified before the destination activity starts
                // and the hosting activity finishes.
                signupViewModel.onRegistrationCompleted()
                onboardingRouter.onSignupCompleted(state.user)
                startActivity(Intent(context, destinationClass))
                activity?.finish()
            }
        }
    }

    /**
     * setSocialLoading(null) clears every spinner and, through setLoading(false), the overlay.
     * Each known error type then maps to a field error, a toast or a dialog, and WrappedError
     * shows nothing.
     */
    private fun showError(error: Throwable) {
        setSocialLoading(null)
        when (error) {
            is LoginError.InvalidMailError -> {
                binding?.emailField?.setError(getString(R.string.error_invalid_email))
            }
            is LoginError.InvalidPasswordError -> {
                binding?.apply {
                    passwordField.setError(getString(R.string.error_invalid_password))
                    GPToast.show(
                        flBottomSnackBar,
                        GPToastType.Error,
                        root.context.getString(R.string.toast_password_length, 8, 48)
                    )
                }
            }
            is LoginError.EmailInvalidError -> {
                binding?.emailField?.setError(getString(R.string.error_email_format))
            }
            is LoginError.EmailAlreadyInUseError -> {
                // The login action dismisses the dialog and invokes onDismiss. The OK button has
                // no handler of its own.
                context?.let { context ->
                    context.buildAlertDialog(
                        message = R.string.error_email_in_use,
                        positiveButton = AlertDialogButton(R.string.action_login) { dialog, _ ->
                            dialog.dismiss()
                            onDismiss?.invoke()
                        },
                        negativeButton = AlertDialogButton(R.string.ok)
                    )?.show()
                }
            }

            is LoginError.WrappedError -> { /* Ignored */
            }

            is ErrorResponse.NoInternet -> {
                context?.let { context ->
                    context.buildAlertDialog(
                        message = R.string.error_internet_connection,
                        positiveButton = AlertDialogButton(R.string.ok)
                    )?.show()
                }
            }

            is LoginError.EmailNotValidatedError, is ErrorResponse.Unexpected -> {
                // EmailNotValidatedError and Unexpected share the same generic dialog.
                context?.let { context ->
                    context.buildAlertDialog(
                        message = R.string.error_unexpected,
                        positiveButton = AlertDialogButton(R.string.ok)
                    )?.show()
                }
            }
        }
    }

    /**
     * Builds the legal label from a string resource with the continue button's text inserted, then
     * renders it as HTML. Jsoup only reads each anchor's href and first child text; span positions
     * come from searching the rendered text.
     */
    private fun setupLegalText(view: TextView) {
        val actionButtonText = binding?.continueButton?.text

        val legalText = view.context.getString(
            R.string.label_legal_terms_hyperlinked_multi,
            actionButtonText
        )

        val html = Jsoup.parse(legalText)
        val links = html.select("a[href]")
        val string = legalText.toHtml().toString()
        val spannableString = SpannableStringBuilder(string)

        links.forEach { link ->
            val href = link.attributes()["href"]
            // Example: for an anchor with href terms: and text Terms, href is terms: and linkText
            // is Terms.
            val linkText = link.childNode(0).toString()

            // Uses the first match of the link text in the rendered string. For example, Terms in
            // "Accept Terms" gives start 7 and end 12.
            val start = spannableString.toString().indexOf(linkText)
            val end = start + linkText.length

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Only the terms: and privacy: hrefs open anything, and neither opens while
                    // loading is true.
                    when (href) {
                        "terms:" -> if (!loading) {
                            startActivity(legalTermsIntent)
                        }

                        "privacy:" -> if (!loading) {
                            startActivity(privacyPolicyIntent)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            spannableString.setSpan(
                clickableSpan,
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // One colour span covers the whole label, not just the link ranges.
        val linkColor = view.context.color(R.color.blue600_black_gray900)
        spannableString.setSpan(
            ForegroundColorSpan(linkColor),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.text = spannableString

        // A transparent highlight hides the press highlight. LinkMovementMethod is what routes
        // taps to the ClickableSpans.
        view.setHighlightColor(Color.TRANSPARENT)
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows or hides the overlay and hides the keyboard only when loading turns on. The fragment's
     * loading flag is updated last.
     */
    private fun setLoading(loading: Boolean) {
        binding?.apply {
            loadingView.visibleOrGone(loading)
            context?.takeIf { loading }?.hideKeyboard(root)
        }
        // The flag passed here is the inverse of the loading value.
        signupViewModel.setButtonEnabled(!loading)
        this.loading = loading
    }

    /**
     * A provider turns loading on and puts a spinner on that provider's button; EmptyProvider
     * targets the continue button. Null clears the overlay and all three spinners. Example:
     * GoogleProvider gives only googleButton a spinner.
     */
    private fun setSocialLoading(authType: LoginProvider?) {
        setLoading(authType != null)
        binding?.apply {
            facebookButton.setLoading(authType == LoginProvider.FacebookProvider)
            googleButton.setLoading(authType is LoginProvider.GoogleProvider)
            continueButton.setLoading(authType == LoginProvider.EmptyProvider)
        }
    }

    /**
     * Selects the country whose id matches the current country id resource
     */
    fun selectDefaultCountry(
        countryLiveData: MutableLiveData<Country>,
        list: List<Country>
    ) {
        // If no country matches, null is posted, which is why the LiveData is cast to a nullable
        // type. postValue delivers on a later main-thread pass.
        val countryId = getString(R.string.current_country_id)
        val selected = list.firstOrNull { it.id == countryId }
        @Suppress("UNCHECKED_CAST")
        (countryLiveData as MutableLiveData<Country?>).postValue(selected)
    }

    /**
     * The button is enabled only when name, email and password are non-empty and birthday, country
     * and city are set. For example, a form complete except for the city stays disabled.
     */
    private fun updateSubmitEnabled() {
        signupForm?.let { f ->
            binding?.continueButton?.setComponentEnabled(
                !f.name.value.isNullOrEmpty() &&
                        !f.email.value.isNullOrEmpty() &&
                        !f.password.value.isNullOrEmpty() &&
                        f.birthday.value != null &&
                        f.country.value != null &&
                        f.city.value != null
            )
        }
    }

    /**
     * Prefills name and email from the social account, clears the password, and resets the
     * birthday and country dropdowns before running their setup methods again.
     */
    fun bindUser(f: FragmentSignupBinding, info: UserInfo) {
        f.nameField.setText(info.name)
        f.emailField.setText(info.email)
        f.passwordField.setText("")
        f.birthdayDropdown.resetState()
        setupBirthday(f)
        f.countryDropdown.resetState()
        setupCountryDropDown(f)
    }

    fun bindSocialUser(
        f: FragmentSignupBinding,
        info: UserInfo,
        authType: LoginProvider
    ) {
        // Shows the social header with the avatar and provider label, and hides the plain sign-in
        // section. Providers other than Facebook and Google get a null label.
        f.socialSigninAvatar.loadUrl(info.avatar)
        f.socialSigninText.text = when (authType) {
            LoginProvider.FacebookProvider -> getString(R.string.label_signin_from_facebook)
            is LoginProvider.GoogleProvider -> getString(R.string.label_signin_from_google)
            else -> null
        }
        f.socialSigninContainer.visible()
        f.nonSocialSigninContainer.gone()
    }

    /**
     * Each tap has three outcomes. If the legal checkbox is shown and unchecked, a dialog offers
     * to tick it, and the user must tap again to submit. If validateForm passes, email validation
     * starts. Otherwise an error event naming the current registration flow is tracked.
     */
    fun prepareActionButton(f: FragmentSignupBinding) {
        val button = f.continueButton
        button.setSafeOnClickListener {
            if (f.legalConditions.isVisible && !f.legalConditions.checked) {
                button.context.buildAlertDialog(
                    message = R.string.error_legal_dialog_message,
                    positiveButton = AlertDialogButton(R.string.action_continue) { dialog, _ ->
                        f.legalConditions.checked = true
                        dialog.dismiss()
                    },
                    negativeButton = AlertDialogButton(R.string.action_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                ).show()
            } else if (validateForm(f)) {
                signupViewModel.validateEmailAndContinue(
                    f.emailField.text.orEmpty()
                )
            } else {
                analyticsUtils.trackInWebView(
                    SocialSignUpTracker.Events.errorEvent(signupViewModel.registrationFlow.toName())
                )
            }
        }
        // Sets the initial enabled state from whatever the form already holds.
        updateSubmitEnabled()
    }

    fun setupBirthday(f: FragmentSignupBinding) {
        f.birthdayDropdown.setPickerMode(
            pickerMode = GPDropDownMode.Date(Calendar.YEAR) { time ->
                val date = Calendar.getInstance()
                date.timeInMillis = time
                signupForm?.birthday?.postValue(date.time)
                // Runs right after postValue, so it may read the previous birthday. The birthday
                // observer re-checks once the value is delivered.
                updateSubmitEnabled()
            }
        )
    }

    fun setupEmail(f: FragmentSignupBinding) {
        f.emailField.setOnTextChanged {
            signupForm?.email?.postValue(it)
        }
    }

    fun setupCountryDropDown(f: FragmentSignupBinding) {
        // When role selection is enabled, the label and placeholder use city wording; otherwise
        // both use form_select_country.
        f.countryDropdown.setTopLabel(
            if (flagSystemManager.isRoleSelectionEnabled()) {
                R.string.city_top_label
            } else {
                R.string.form_select_country
            }.let(this::getString)
        )

        f.countryDropdown.setPlaceHolder(
            if (flagSystemManager.isRoleSelectionEnabled()) {
                R.string.city_place_holder
            } else {
                R.string.form_select_country
            }.let(this::getString)
        )

        f.countryDropdown.setPickerMode(
            pickerMode = GPDropDownMode.Custom {
                // The city search is scoped to the current country id, or to an empty id when no
                // country is set. The chosen city is posted to the form, and the city observer
                // updates the dropdown text.
                CitySearchDialogFragment.newInstance(
                    signupForm?.country?.value?.id.orEmpty(),
                    { city ->
                        signupForm?.city?.postValue(city)
                    }
                ).show(
                    childFragmentManager,
                    "javaClass"
                )
            }
        )
    }

    fun setupFirstName(f: FragmentSignupBinding) {
        f.nameField.setOnTextChanged {
            signupForm?.name?.postValue(it)
        }
    }

    fun setupNewsletter(f: FragmentSignupBinding) {
        // The newsletter block is shown only when the consent flow flag is on, and the checkbox
        // posts its state to the form.
        f.newsLetterContainer.visibleOrGone(flagSystemManager.isConsentFlowEnabled())
        f.newsletterCheckbox.setOnChecked {
            signupForm?.newsletter?.postValue(it)
        }
    }

    fun setupPassword(f: FragmentSignupBinding) {
        f.passwordField.setOnTextChanged {
            signupForm?.password?.postValue(it)
        }
    }

    fun setupLegalConditions(f: FragmentSignupBinding) {
        // The checkbox is shown only when role selection and settings sync are both off. When
        // hidden it is pre-checked, and prepareActionButton skips the legal dialog for a hidden
        // checkbox.
        val showLegalConditions = !flagSystemManager.isRoleSelectionEnabled() &&
                !flagSystemManager.isSettingsSyncEnabled()
        f.legalConditions.visibleOrGone(showLegalConditions)
        f.legalConditions.checked = !showLegalConditions
        setupLegalText(f.legalConditionsLabel)
    }

    fun setupViews(f: FragmentSignupBinding) {
        val facebookButton = f.facebookButton
        facebookButton.visibleOrGone(flagSystemManager.isFacebookLoginEnabled())
        facebookButton.setSafeOnClickListener {
            // Ignore taps while the Facebook login is already in progress
            activity?.takeUnless { facebookButton.isLoading() }?.let {
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);"
                )
                signupViewModel.loginWithFacebook()
            }
        }
        f.googleButton.setSafeOnClickListener {
            // Google taps are ignored while loading is true.
            activity?.takeUnless { loading }?.let {
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);"
                )
                signupViewModel.loginWithGoogle()
            }
        }
        // These calls must run after binding exists, since each sets listeners on its views.
        // prepareActionButton reads the form to set the button's initial state.
        setupFirstName(f)
        setupEmail(f)
        setupPassword(f)
        setupBirthday(f)
        setupCountryDropDown(f)
        prepareActionButton(f)
        setupLegalConditions(f)
        setupNewsletter(f)

        f.root.context.hideKeyboardWhenTapOutside(f.root)
    }

    /**
     * Checks the name length first, and a short name fails without running the email and password
     * checks. Otherwise the first error from validateUserRegistration goes through showError and
     * fails, and an empty list means valid. Example: with a minimum of 2, the name A fails at
     * once.
     */
    fun validateForm(f: FragmentSignupBinding): Boolean {
        // The minimum name length is read from the flag manager's upgradeRecommendationCount.
        val minNameLength = flagSystemManager.upgradeRecommendationCount
        // A null text counts as length 0.
        if ((f.nameField.text?.length ?: 0) < minNameLength) {
            with(f.nameField) {
                setError(
                    context.getString(
                        R.string.error_invalid_not_less_than,
                        minNameLength
                    )
                )
            }
            return false
        } else {
            signupViewModel.validateUserRegistration(
                f.emailField.text.orEmpty(),
                f.passwordField.text.orEmpty()
            ).firstOrNull()?.let {
                showError(it)
                return false
            }
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container, and the binding is kept for later use.
        return FragmentSignupBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Cleared before super so that no callback reaches the old views through binding.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
        observeViewModel()
        // Runs after the observers are registered, so the resulting viewState changes reach
        // observeViewModel.
        signupViewModel.setLoading(true)
    }
}
