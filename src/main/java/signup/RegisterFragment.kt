/*
 * Drives a sign-up screen: it collects name, email, password, role, birth date, country, city,
 * promo code and consent checkboxes, and offers Facebook and Google sign-in that prefills the
 * form. Two view models feed it through LiveData: the login navigator emits social auth states and
 * the registration presenter emits validation and registration events, and both route errors into
 * one handler that marks fields, shows dialogs and reports the message. A register tap runs local
 * checks first, then the legal-consent check, then hands off to the presenter, whose events move
 * through email validation, form validation and submission. The form's selections live on the
 * presenter and its text lives in the binding, and the request builders read from both. A
 * cookie-bearing result sets the host activity's result and finishes it.
 */
package signup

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
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import auth.flow.AuthType
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.customerUserId
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.styleWithAction
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggleItem
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import inbox.callback.BackPressListener
import config.server.ServerConfig
import databinding.FragmentRegisterBinding
import app.flags.FeatureFlags
import app.login.LoginViewModel
import app.login.LoginViewModelImpl
import app.login.result.AuthResult
import app.login.result.AuthState
import auth.ErrorResult
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import auth.AuthState as RegisterEvent
import auth.RegisterUserRequest
import registration.RegisterViewModel
import registration.RegistrationView
import signup.R
import app.tracking4.SignUpTracker
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Fragment that holds the form, with its inputs set through newInstance; implements
 * BackPressListener, which supplies the isProcessing flag.
 */
class RegisterFragment : Fragment(), BackPressListener {

    /**
     * True while any sign-in or registration is running; taps on links, login and the Google and
     * register buttons are ignored while it is set.
     */
    override var isProcessing: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every later access goes
     * through a safe call.
     */
    private var binding: FragmentRegisterBinding? = null
    private var trackingSection: String? = null
    private var customDimensions: Map<String, String>? = null
    private var referrerUrl: String? = null
    private var referrerReduced: String? = null
    private var originZone: Int? = null
    /**
     * Passed through to the registration submission, with an empty string when null.
     */
    private var guid: String? = null
    private var goToLogin: (() -> Unit)? = null
    private var loggedInUserInfo: UserInfo? = null
    /**
     * EMAIL means no social prefill; FACEBOOK or GOOGLE together with loggedInUserInfo prefills
     * the form in setupViews.
     */
    private var loggedInAuthType: AuthType = AuthType.EMAIL

    private val serverConfig: ServerConfig by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()
    /**
     * Both managers are built with the hosting activity, so they must not be touched before the
     * fragment is attached.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleManager by inject { parametersOf(requireActivity()) }
    private val navigator: LoginViewModel by viewModel<LoginViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }
    /**
     * The factory parameters are read at first access of presenter, so loggedInAuthType and
     * loggedInUserInfo must already be set, as newInstance does. The access token goes into the
     * second slot only for Facebook and into the fourth only for Google, and the user id only for
     * Facebook; every other slot gets null.
     */
    val presenter: RegistrationView by viewModel<RegisterViewModel> {
        parametersOf(
            loggedInAuthType,
            loggedInUserInfo?.accessToken?.takeIf { loggedInAuthType == AuthType.FACEBOOK },
            loggedInUserInfo?.id?.takeIf { loggedInAuthType == AuthType.FACEBOOK },
            loggedInUserInfo?.accessToken?.takeIf { loggedInAuthType == AuthType.GOOGLE }
        )
    }
    /**
     * Targets started by the legal-text links, as chosen by the href marker in TermsClickableSpan.
     */
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    private val isFacebookLoginEnabled: Boolean by inject(named("isFacebookLoginEnabled"))

    /**
     * Picks the country whose id matches the resource default; if none matches, selectCountry gets
     * null and the field and city are cleared.
     */
    private fun selectDefaultCountry(countries: List<Country>) {
        val defaultCountryId = getString(R.string.default_country_id)
        selectCountry(countries.find { it.id == defaultCountryId })
    }

    /**
     * Both observers share one pattern: Error and MultipleErrors go to showError, where error
     * entries that are not Throwables are skipped. Content is cast to the state type this fragment
     * expects and dropped if it does not match. Any other state clears the loading indicators.
     */
    private fun observeViewModel() {
        navigator.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error<*> -> showError(state.error)
                is ViewState.MultipleErrors<*> -> state.errors.forEach { error ->
                    (error as? Throwable)?.let { showError(it) }
                }
                is ViewState.Content<*> -> (state.value as? AuthState)?.let { handleAuthState(it) }
                else -> setProcessing(null)
            }
        }
        presenter.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error<*> -> showError(state.error)
                is ViewState.MultipleErrors<*> -> state.errors.forEach { error ->
                    (error as? Throwable)?.let { showError(it) }
                }
                is ViewState.Content<*> -> (state.value as? RegisterEvent)?.let { handleRegistrationEvent(it) }
                else -> setProcessing(null)
            }
        }
    }

    /**
     * When selectedItem is -1, as when the current country is not in the list, the dialog shows no
     * item checked.
     */
    private fun showSingleChoiceDialog(
        items: Array<String>,
        selectedItem: Int,
        onItemSelected: ((Int) -> Unit)?
    ) {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setSingleChoiceItems(
                    items,
                    selectedItem
                ) { dialog, which ->
                    onItemSelected?.invoke(which)
                    // Dismissing right after the callback makes a single tap both choose and
                    // close.
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Builds the server-side validation input from the text fields and the presenter's selections.
     * Missing values become empty strings, so an untouched form still produces an input. The birth
     * date is formatted as dd/MM/yyyy, so 5 March 1990 becomes "05/03/1990". The promo code is
     * null when the feature is off and "" when it is on but left empty.
     */
    private fun submitRegistration() {
        presenter.validateRegistration(
            ValidateUserRegistrationInput(
                binding?.name?.getText() ?: "",
                binding?.email?.getText() ?: "",
                binding?.password?.getText() ?: "",
                presenter.birthDate?.time?.toString("dd/MM/yyyy") ?: "",
                presenter.country?.id ?: "",
                presenter.city?.id ?: "",
                presenter.city?.region ?: "",
                presenter.userRole?.id ?: "",
                null,
                binding?.newsletterCheckBox?.checked ?: false,
                context?.let { WebSettings.getDefaultUserAgent(it) } ?: "",
                if (flagSystemManager.isPromoCodeEnabled()) binding?.promoCode?.getText() ?: "" else null
            )
        )
    }

    /**
     * Passing null clears every spinner. A type sets isProcessing and shows the spinner only on
     * its own button; for example, EMAIL spins the register button and stops the Facebook and
     * Google ones.
     */
    fun setProcessing(authType: AuthType?) {
        isProcessing = authType != null
        binding?.apply {
            facebookButton.isLoading = authType == AuthType.FACEBOOK
            googleButton.isLoading = authType == AuthType.GOOGLE
            registerButton.isLoading = authType == AuthType.EMAIL
        }
    }

    /**
     * Maps each error type to a message and a UI reaction such as a field error, a dialog or a
     * toast. Any non-null message is then passed to sendRegistration. Types that are not listed,
     * and the authenticated-result case, produce null, so nothing is sent for them.
     */
    private fun showError(e: Throwable) {
        setProcessing(null)
        val message = when (e) {
            is AuthResult.ValidationFailure -> {
                getString(R.string.error_login_denied).also {
                    context?.buildAlertDialog(
                        messageString = it,
                        positiveButton = AlertDialogButton(R.string.accept)
                    )?.show()
                }
            }

            is AuthResult.AuthenticatedResult -> {
                // An authenticated result here carries social user info, so it switches the form
                // to social mode instead of reporting an error.
                binding?.run {
                    showSocialAvatar(userInfo = e.userInfo, authType = e.authType)
                    fillUserForm(e.userInfo)
                    updateSocialUser(
                        presenter = presenter,
                        authType = e.authType,
                        info = e.userInfo
                    )
                }
                // Null so that no registration report is sent for this case.
                null
            }

            is ErrorResult.InvalidName -> {
                getString(R.string.error_name_length, flagSystemManager.upgradeRecommendationCount).also {
                    binding?.name?.error = it
                }
            }

            is ErrorResult.InvalidEmail -> {
                getString(R.string.error_email).also {
                    binding?.email?.error = it
                }
            }

            is ErrorResult.ExpiredLink -> {
                // Offers a second button that runs goToLogin, if one was given.
                getString(R.string.error_account_exists).also {
                    context?.buildAlertDialog(
                        messageString = it,
                        negativeButton = AlertDialogButton(R.string.accept),
                        positiveButton = AlertDialogButton(R.string.log_in) { _, _ ->
                            goToLogin?.invoke()
                        }
                    )?.show()
                }
            }

            is ErrorResult.InvalidPassword -> {
                getString(R.string.error_password).also { message ->
                    binding?.run {
                        password.error = message
                        // Besides marking the field, shows a bottom toast with the length hint
                        // filled with 8 and 48.
                        GPToast.show(
                            flBottomSnackBar,
                            GPToastType.Error,
                            root.context.getString(R.string.password_length_hint, 8, 48)
                        )
                    }
                }
            }

            is ErrorResult.MissingRole -> {
                getString(R.string.error_role).also {
                    // showRoleError decides which role control gets the message, based on the
                    // single-role flag and which control is visible.
                    binding?.showRoleError(it)
                }
            }

            is ErrorResult.MissingDate -> {
                getString(R.string.error_date).also {
                    binding?.dateSelector?.setError(it)
                }
            }

            is ErrorResult.MissingCountry -> {
                getString(R.string.error_country).also {
                    binding?.country?.setError(it)
                }
            }

            is ErrorResult.MissingCity -> {
                getString(R.string.error_city).also {
                    binding?.citySelector?.setError(it)
                }
            }

            is ErrorResult.BadRequest,
            is ErrorResult.ValidationError,
            is ErrorResult.RegisterError,
            is ErrorResponse.Unexpected -> {
                getString(R.string.error_generic).also {
                    context?.buildAlertDialog(
                        messageString = it,
                        positiveButton = AlertDialogButton(R.string.accept)
                    )?.show()
                }
            }

            else -> null
        }
        if (message != null) {
            sendRegistration(message)
        }
    }

    /**
     * Clears loading first; a TypeOnlyAuthState then turns the spinner back on for its own auth
     * type only.
     */
    private fun handleAuthState(state: AuthState) {
        setProcessing(null)
        when (state) {
            is AuthState.TypeOnlyAuthState -> {
                setProcessing(state.authType)
            }

            is AuthState.CookieAuthState -> {
                // Returns the session cookies to the caller under the key resultAuthCookies and
                // closes the activity; this does nothing if the fragment is detached.
                activity?.run {
                    setProcessing(null)
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "resultAuthCookies",
                                Cookies(
                                    state.cookies.phpSessionId,
                                    state.cookies.uc,
                                    state.cookies.tkwwAccessToken,
                                    state.cookies.tkwwRefreshToken,
                                    state.cookies.userId,
                                    state.cookies.userType
                                )
                            )
                        }
                    )
                    finish()
                }
            }

            else -> Unit
        }
    }

    /**
     * Formats the subtitle with the link phrase inserted, then styles only that phrase as a
     * tappable action that opens login, unless a request is running.
     */
    private fun setupSubtitleLink(view: TextView) {
        val textToSpan = view.context.getString(R.string.subtitle_link)
        val textToSet = view.context.getString(
            R.string.subtitle,
            textToSpan
        )
        view.styleWithAction(
            fullText = textToSet,
            actionText = textToSpan,
            boldAction = true,
            boldActionStyle = R.style.SubtitleLink,
            onActionClicked = {
                goToLogin?.takeIf { !isProcessing }?.invoke()
            }
        )
    }

    /**
     * The legal string is HTML with anchors. Jsoup finds the anchors and their hrefs, while the
     * text shown comes from the HTML conversion, so link tags do not appear on screen.
     */
    fun setupLegalText(view: TextView) {
        val text = view.context.getString(
            R.string.legal_conditions,
            binding?.registerButton?.text
        )
        val doc = Jsoup.parse(text)
        val links = doc.select("a[href]")
        val spannableString = SpannableStringBuilder(text.toHtml().toString())

        // Each link is spanned over its text; the href holds a "terms:" or "privacy:" marker
        links.forEach { link ->
            val url = link.attributes().get("href")
            // The anchor's first child node is taken as its visible text, so the anchor is
            // expected to contain plain text.
            val linkText = link.childNode(0).toString()

            // The span covers the first occurrence of the link text in the shown text, so two
            // links with the same text would both land on the first one.
            val startIndex = spannableString.toString().indexOf(linkText)
            val endIndex = linkText.length + startIndex

            spannableString.setSpan(
                TermsClickableSpan(
                    url = url
                ),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Colors the whole text after the link spans are set; the link spans still handle clicks
        // and underlining.
        val mediumPurple = view.context.color(R.color.legal_conditions_text)
        spannableString.setSpan(
            ForegroundColorSpan(mediumPurple),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        view.text = spannableString
        // A transparent highlight avoids the colored flash on tap, and LinkMovementMethod is what
        // lets ClickableSpan receive taps on a TextView.
        view.highlightColor = Color.TRANSPARENT
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * When country selection is hidden, the city label and placeholder use the fixed-country
     * texts. The picker opens a city search limited to the current country id, or "" when none is
     * chosen. A chosen city updates both the field text and presenter.city.
     */
    fun FragmentRegisterBinding.setupCountrySelector() {
        citySelector.run {
            setTopLabel(
                if (flagSystemManager.isCountrySelectionHidden()) {
                    getString(R.string.city_label_fixed_country)
                } else {
                    getString(R.string.city)
                }
            )
        }
        citySelector.run {
            setPlaceHolder(
                if (flagSystemManager.isCountrySelectionHidden()) {
                    getString(R.string.city_placeholder_fixed_country)
                } else {
                    getString(R.string.city)
                }
            )
        }
        citySelector.run {
            setPickerMode(
                GPDropDownMode.Custom {
                    CitySearchDialogFragment.newInstance(
                        presenter.country?.id ?: "",
                        { city: City ->
                            binding?.citySelector?.setText(city.desc)
                            presenter.city = city
                        }
                    ).show(childFragmentManager, "javaClass")
                }
            )
        }
    }

    /**
     * The chosen date is shown in the device's long date format but kept on the presenter as a
     * Calendar, which the request builders format again as dd/MM/yyyy.
     */
    fun FragmentRegisterBinding.setupBirthDate() {
        dateSelector.run {
            setPickerMode(
                GPDropDownMode.Date(
                    1,
                    onDateSelected = { millis: Long ->
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = millis
                        dateSelector.setText(
                            DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
                                .format(calendar.time)
                        )
                        presenter.birthDate = calendar
                    }
                )
            )
        }
    }

    /**
     * When the checkbox is hidden it is also set to checked, so the request reports the terms as
     * accepted. The register button's consent check is skipped as well, because it tests only a
     * visible checkbox.
     */
    fun FragmentRegisterBinding.setupLegalCheckbox() {
        val hideCheckbox = flagSystemManager.isCountrySelectionHidden() || flagSystemManager.isLegalCheckHidden()
        ivLegalConditions.run {
            visibleOrGone(!hideCheckbox)
            checked = hideCheckbox
        }
        setupLegalText(tvLegalConditions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The screen view is tracked each time the view is created, which includes returning from
        // the back stack.
        trackScreenView()
        val binding = FragmentRegisterBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references so the fragment does not hold a destroyed view.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The views are wired before observing, so events that LiveData redelivers on subscribe
        // find the listeners already in place.
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
        observeViewModel()
        presenter.setTermsAccepted(true)
    }

    fun FragmentRegisterBinding.setupNewsletterCheck() {
        rlNewsLetterCheck.visibleOrGone(flagSystemManager.isNewsletterEnabled())
    }

    /**
     * A city belongs to a country, so this runs whenever the country changes or the form is reset.
     */
    fun clearCity() {
        presenter.city = null
        binding?.citySelector?.resetState()
    }

    /**
     * The single-role flag chooses between a preselected dropdown and a toggle row with an "other"
     * dropdown.
     */
    fun FragmentRegisterBinding.setupRoleSelector() {
        val roles = presenter.userRoles
        if (flagSystemManager.isSingleRoleEnabled()) {
            setupSingleRole(roles)
        } else {
            setupRoleDropDown(roles)
        }
    }

    /**
     * Preselects the role whose id is the BRIDE value, if present; the dropdown lists all roles
     * and shows that role as its default. The chosen id is looked up again in roles, and since the
     * items come from that same list the lookup finds it.
     */
    fun FragmentRegisterBinding.setupSingleRole(roles: List<UserRoleEntity>) {
        val bride = roles.find { it.id == UserRoleType.BRIDE.value }
        if (bride != null) {
            presenter.userRole = bride
        }

        roleSelector.run {
            setPickerMode(
                GPDropDownMode.Dialog(
                    bride?.id,
                    roles.map { role ->
                        DropDownItem(role.id, role.description)
                    }
                ) { selected ->
                    presenter.userRole = roles.first { role ->
                        role.id == selected.id
                    }
                }
            )
        }

        roleTitle.gone()
        roleToggle.gone()
    }

    /**
     * Roles with showInOther false become toggle items; the rest are listed only in the dropdown
     * behind an extra "other" toggle. That item is appended last, so its position equals the
     * toggle role count: with 3 toggle roles, lastIndex is 2 and otherPosition is 3.
     */
    fun FragmentRegisterBinding.setupRoleDropDown(roles: List<UserRoleEntity>) {
        val (rolesShownInToggle, rolesShownInDropDown) = roles.partition { !it.showInOther }
        val otherPosition = rolesShownInToggle.lastIndex + 1

        roleSelector.run {
            setPickerMode(
                GPDropDownMode.Dialog(
                    items = rolesShownInDropDown.map { role ->
                        DropDownItem(role.id, role.description)
                    }
                ) { selected ->
                    presenter.userRole = roles.first { it.id == selected.id }
                }
            )
        }

        rolesShownInToggle.toMutableList().apply {
            // The extra item has an empty id, so choosing it gives no usable role until something
            // is picked in the dropdown.
            add(UserRoleEntity("", getString(R.string.role_other), true))
        }.forEach { role ->
            roleToggle.addToggleItem(
                GPToggleItem(
                    context = root.context,
                    id = role.id,
                    text = role.description
                )
            )
        }

        roleToggle.visible()

        // Picking a toggle role sets it directly and clears any dropdown choice. Picking "other"
        // shows the dropdown and clears the role until the user chooses from it.
        roleToggle.onItemSelected = { toggleItem, position ->
            context?.run {
                hideKeyboard(activity?.currentFocus)
            }

            roleSelector.visibleOrGone(position == otherPosition)

            if (position != otherPosition) {
                presenter.userRole = UserRoleEntity(
                    toggleItem.toggleEntity.id,
                    toggleItem.toggleEntity.name,
                    false
                )
                roleSelector.resetState()
            } else {
                presenter.userRole = null
            }
        }

        // The dropdown starts hidden and appears only once "other" is chosen.
        roleSelector.gone()
    }

    /**
     * The field is hidden when the country-selection flag is set.
     */
    fun FragmentRegisterBinding.setupCountryField() {
        country.run {
            visibleOrGone(!flagSystemManager.isCountrySelectionHidden())
            setPickerMode(
                GPDropDownMode.Custom {
                    presenter.setTermsAccepted(false)
                }
            )
        }
    }

    /**
     * Wires the social buttons, each form section, the register action and keyboard handling, then
     * prefills from social info passed in at creation.
     */
    fun FragmentRegisterBinding.setupViews() {
        setupSubtitleLink(subtitle)

        facebookButton.run {
            visibleOrGone(isFacebookLoginEnabled)
            setSafeOnClickListener {
                analyticsUtils.trackInWebView(SignUpTracker.facebookSignUpEvent(trackingSection))
                // This Facebook tap is guarded by the button's own loading state, while the Google
                // tap below checks isProcessing.
                activity?.takeIf { !isLoading }?.let { navigator.loginWithFacebook(it) }
            }
        }

        googleButton.setSafeOnClickListener {
            analyticsUtils.trackInWebView(SignUpTracker.googleSignUpEvent(trackingSection))
            activity?.takeIf { !isProcessing }?.let { navigator.loginWithGoogle(it) }
        }

        setupRoleSelector()
        setupBirthDate()
        setupCountryField()
        setupCountrySelector()
        setupBottomLabel()
        setupLegalCheckbox()
        setupNewsletterCheck()

        // Local checks on name, email and password come first, and only the first error is shown.
        // Next, a visible unchecked consent box opens a dialog; accepting it only ticks the box,
        // so the user must tap register again.
        registerButton.setSafeOnClickListener {
            if (!isProcessing) {
                val registerError = presenter.checkData(
                    name = name.getText(),
                    email = email.getText(),
                    password = password.getText()
                ).firstOrNull()
                when {
                    registerError != null -> showError(registerError)
                    ivLegalConditions.visibility == View.VISIBLE && !ivLegalConditions.checked -> {
                        context?.buildAlertDialog(
                            message = R.string.legal_conditions_required,
                            negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                                dialog.dismiss()
                            },
                            positiveButton = AlertDialogButton(R.string.accept_conditions) { dialog, _ ->
                                ivLegalConditions.checked = true
                                dialog.dismiss()
                            }
                        )?.show()
                    }
                    else -> presenter.setPhoneNumber(binding?.email?.getText() ?: "")
                }
            }
        }

        context?.run {
            hideKeyboardWhenTapOutside(root)
        }

        // In single-role mode, finishing the password opens the role dropdown as the next step.
        password.onDoneActionClick = {
            if (flagSystemManager.isSingleRoleEnabled()) {
                roleSelector.performClick()
            }
        }

        // check if there's user info coming from socials
        (if (loggedInAuthType == AuthType.EMAIL) {
            null
        } else {
            loggedInAuthType
        })?.let { authType ->
            loggedInUserInfo?.let { userInfo ->
                showSocialAvatar(userInfo = userInfo, authType = authType)
                fillUserForm(userInfo)
            }
        }
    }

    /**
     * The hint is prefixed with an asterisk; the field is shown only when promo codes are enabled.
     */
    fun FragmentRegisterBinding.setupBottomLabel() {
        promoCode.run {
            bottomLabel = "*${getString(R.string.promo_code_hint)}"
            visibleOrGone(flagSystemManager.isPromoCodeEnabled())
        }
    }

    /**
     * Copies name and email from the social account, clears the password and promo code, and
     * resets every selection. Presenter state is cleared before each control is reset and set up
     * again, so the view and the presenter agree afterwards.
     */
    fun FragmentRegisterBinding.fillUserForm(info: UserInfo) {
        name.setText(info.name)
        email.setText(info.email)
        password.setText("")

        presenter.userRole = null

        roleToggle.resetState()
        roleSelector.resetState()
        setupRoleSelector()

        presenter.birthDate = null

        dateSelector.resetState()
        setupBirthDate()

        presenter.country = null

        country.resetState()
        setupCountryField()

        presenter.setTermsAccepted(true)

        clearCity()

        setupCountrySelector()

        promoCode.setText("")

        setupBottomLabel()
        setupLegalCheckbox()
        setupNewsletterCheck()
    }

    /**
     * Shows the social avatar and a title for the provider; any other type leaves the title empty.
     * The social header replaces the plain sign-up header.
     */
    fun FragmentRegisterBinding.showSocialAvatar(
        userInfo: UserInfo,
        authType: AuthType?
    ) {
        socialSigninAvatar.loadUrl(userInfo.avatar)

        socialSigninTitle.text = when (authType) {
            AuthType.FACEBOOK -> getString(R.string.signed_in_with_facebook)
            AuthType.GOOGLE -> getString(R.string.signed_in_with_google)
            else -> null
        }

        socialSigninContainer.visible()
        nonSocialSigninContainer.gone()
    }

    /**
     * Drives the presenter's event sequence: a valid email starts full validation; a valid
     * registration passes the built request and tracking section to showFieldError. Countries
     * either select the default or open a picker, and they report registration unless they came
     * from memory. Loading and email checks show the register spinner.
     */
    fun handleRegistrationEvent(
        event: RegisterEvent
    ) {
        when (event) {
            is RegisterEvent.EmailValid -> submitRegistration()

            is RegisterEvent.RegistrationValid -> presenter.showFieldError(buildRegisterInput(), trackingSection)

            is RegisterEvent.CountriesLoadedState -> {
                if (event.setDefaultCountry) {
                    selectDefaultCountry(event.countries)
                } else {
                    showSingleChoiceDialog(
                        event.countries.map { it.desc }.toTypedArray(),
                        event.countries.indexOf(presenter.country)
                    ) { which ->
                        selectCountry(event.countries.getOrNull(which))
                    }
                }
                if (!event.fromMemory) {
                    sendRegistration()
                }
            }

            is RegisterEvent.CheckingEmail -> setProcessing(AuthType.EMAIL)

            is RegisterEvent.Loading -> setProcessing(AuthType.EMAIL)

            is RegisterEvent.CookieAuthState -> {
                activity?.run {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "resultAuthCookies",
                                Cookies(
                                    event.cookies.phpSessionId,
                                    event.cookies.uc,
                                    event.cookies.tkwwAccessToken,
                                    event.cookies.tkwwRefreshToken,
                                    event.cookies.userId,
                                    event.cookies.userType
                                )
                            )
                            putExtra("resultUserName", buildRegisterInput().name)
                            putExtra("resultIsRegister", true)
                        }
                    )
                    sendRegistration(onSuccess = {
                        activity?.finish()
                    })
                }
            }

            else -> Unit
        }
    }

    /**
     * Null clears the field; the city is always cleared because it depended on the previous
     * country.
     */
    fun selectCountry(country: Country?) {
        binding?.country?.setText(country?.desc)
        presenter.country = country
        clearCity()
    }

    /**
     * Handles taps on the legal links; the href marker picks the screen to open, and any other
     * href does nothing.
     */
    private inner class TermsClickableSpan(
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // While processing, the host is null, so the link does nothing.
            val clickHostFragment = if (isProcessing) null else this@RegisterFragment
            when (url) {
                "terms:" -> clickHostFragment?.startActivity(legalTermsIntent)
                "privacy:" -> clickHostFragment?.startActivity(privacyPolicyIntent)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }

    /**
     * Builds a page-view event with the sign-up page paths and the custom dimensions given at
     * creation, and runs its JavaScript through the analytics web view.
     */
    fun trackScreenView() {
        analyticsUtils.trackInWebView(
            NativeDataTracking(
                "Sign up",
                serverConfig.webBaseUrl() + "/users-signup.php",
                "/users-signup.php",
                "/mobile_app/users-signup.php",
                customDimensions,
                SignUpTracker.CONTENT_GROUP
            ).getJavascript()
        )
    }

    /**
     * Moves the presenter into the screen state for the provider, if one is given. Each of the
     * three fields gets its value only when the auth type matches the check in its takeIf, and
     * null otherwise.
     */
    fun updateSocialUser(
        presenter: RegistrationView,
        authType: AuthType?,
        info: UserInfo
    ) {
        authType?.let(presenter::setScreenState)
        presenter.lastName = (
            info.id.takeIf {
                authType == AuthType.FACEBOOK
            }
        )
        presenter.firstName = (
            info.accessToken.takeIf {
                authType == AuthType.FACEBOOK
            }
        )
        presenter.email = (
            info.accessToken.takeIf {
                authType == AuthType.GOOGLE
            }
        )
    }

    /**
     * Reports the current form to the presenter along with the sign-up page URL and the referrer
     * data, using "" for missing values. The message is set when an error is being reported, and
     * onSuccess is run on success, which is how the activity gets finished.
     */
    fun sendRegistration(
        message: String? = null,
        onSuccess: (() -> Unit)? = null
    ) {
        presenter.submitRegistration(
            buildRegisterInput(),
            presenter.registrationData.apiValue(),
            serverConfig.webBaseUrl() + "/users-signup.php",
            referrerUrl ?: "",
            referrerReduced ?: "",
            guid ?: "",
            message,
            onSuccess
        )
    }

    /**
     * Snapshot of the form for submission: text comes from the binding, selections come from the
     * presenter, and missing values become "". The origin zone is sent as text, so 12 becomes
     * "12". Unlike the validation input, this carries the whole role entity, the customer id and
     * the legal checkbox state.
     */
    fun buildRegisterInput(): RegisterUserRequest {
        return RegisterUserRequest(
            name = binding?.name?.getText() ?: "",
            email = binding?.email?.getText() ?: "",
            password = binding?.password?.getText() ?: "",
            date = presenter.birthDate?.time?.toString("dd/MM/yyyy") ?: "",
            countryId = presenter.country?.id ?: "",
            townId = presenter.city?.id ?: "",
            regionId = presenter.city?.region ?: "",
            role = presenter.userRole,
            customerId = context?.customerUserId ?: "",
            type = presenter.registrationData,
            isNewsletterChecked = binding?.newsletterCheckBox?.checked ?: false,
            isLegalTermsChecked = binding?.ivLegalConditions?.checked ?: false,
            originZone = originZone?.toString() ?: "",
            reduced = referrerReduced
        )
    }

    /**
     * In toggle mode the error goes to whichever control is active: the dropdown when "other"
     * revealed it, the toggle otherwise, and the other control is cleared.
     */
    fun FragmentRegisterBinding.showRoleError(error: String) {
        if (flagSystemManager.isSingleRoleEnabled()) {
            roleSelector.setError(error)
        } else {
            roleSelector.setError(if (roleSelector.visibility == View.VISIBLE) error else null)
            roleToggle.setError(if (roleSelector.visibility == View.VISIBLE) null else error)
        }
    }

    companion object {

        /**
         * Sets the inputs directly on the new instance, so they must be in place before presenter
         * is first accessed.
         */
        fun newInstance(
            trackingSection: String?,
            customDimensions: Map<String, String>?,
            referrerUrl: String?,
            referrerReduced: String?,
            originZone: Int?,
            guid: String?,
            goToLogin: (() -> Unit)?,
            loggedInUserInfo: UserInfo?,
            loggedInAuthType: AuthType
        ): RegisterFragment {
            return RegisterFragment().apply {
                this.trackingSection = trackingSection
                this.customDimensions = customDimensions
                this.referrerUrl = referrerUrl
                this.referrerReduced = referrerReduced
                this.originZone = originZone
                this.guid = guid
                this.goToLogin = goToLogin
                this.loggedInUserInfo = loggedInUserInfo
                this.loggedInAuthType = loggedInAuthType
            }
        }
    }
}
