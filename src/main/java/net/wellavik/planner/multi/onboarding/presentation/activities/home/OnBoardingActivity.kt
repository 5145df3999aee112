/*
 * Runs the onboarding screen, where a user can log in, register in two steps, reset a password or
 * skip, all inside one activity. Each form is a child view that slides in over the home screen and
 * slides out again. A stack of OnboardingStep values tracks which form is on top: each show
 * extension declared here pushes its step, and onBackPressed pops the top step to decide what to
 * hide and what to show. User actions go to the registration view model, whose viewState is
 * observed and routed to handleError or handleViewAction. The isLoading flag is raised when a
 * guarded action starts and lowered by animation callbacks or by results.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import onboarding.OnboardingPagerAdapter
import app.config2.AnalyticsConfig
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ui.animation.SlideDirection
import ui.animation.animateEdgeSlide as slideIn
import ui.animation.slideOut
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.customerUserId
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.screenHeight
import com.bravatec.android.lib.android.extensions.screenWidth
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import app.consent.ConsentManager
import databinding.OnboardingBinding
import deeplink2.DeepLinkHandler
import dialogs.RegisterConditionsDialog
import auth.login.LoginError
import auth.login.LoginProvider
import entities.OnboardingStep
import app.flags.FeatureFlags
import base.HostActivity
import app.input.SoftKeyboardHelper
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthenticationHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView
import onboarding.R
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.tracking4.TutorialTracker
import onboarding.viewmodel.RegistrationContract
import java.io.File
import java.util.Stack
import kotlin.math.abs

/**
 * Navigation helpers called here without a local declaration, such as showHome,
 * showLogin(binding), navigate, startLoading and handleDeferredDeepLink, are reached through the
 * supertypes listed here.
 */
class OnBoardingActivity :
    HostActivity(),
    HomeNavigator,
    DeepLinkHandler {

    /**
     * Raised by runIfNotLoggedIn when showSpinner is true. Lowered in animation-finished
     * callbacks, in handleError, on AuthenticatedState and on ViewState kinds that are neither
     * Error, MultipleErrors nor Content.
     */
    override var isLoading = false
    /**
     * Assigned in onCreate before any other setup, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OnboardingBinding

    /**
     * Receives every onActivityResult call after super, so results from social sign-in screens
     * reach it.
     */
    private val callbackManager: CallbackManager by lazy { get() }
    /**
     * Both social managers are created with this activity as a Koin parameter and then passed into
     * the view model, so the view model works with managers bound to this activity instance.
     */
    private val facebookManager: FacebookManager by lazy { get { parametersOf(this) } }
    private val googleManager: GoogleManager by lazy { get { parametersOf(this) } }
    /**
     * Created lazily on first access, which triggers creation of the Facebook and Google managers
     * as well.
     */
    val viewModel: RegistrationContract by lazy {
        get {
            parametersOf(
                facebookManager,
                googleManager,
            )
        }
    }
    /**
     * Activity opened once the user is authenticated or chooses to register later; it is resolved
     * by a named Koin qualifier.
     */
    private val destinationActivityClass: Class<out Activity> by lazy {
        get(named("onboardingDestinationActivity"))
    }

    /**
     * Both intents are started unchanged from the legal-terms and privacy links on register step
     * 2.
     */
    val legalTermsIntent: Intent by lazy { get(named("legalTermsIntent")) }

    val privacyPolicyIntent: Intent by lazy { get(named("privacyPolicyIntent")) }

    val analyticsUtils: AnalyticsUtils by lazy { get() }

    private val consentManager: ConsentManager by lazy { get() }
    val featureFlags: FeatureFlags by lazy { get() }
    val authenticationHandler: AuthenticationHandler by lazy { get() }
    private val keyboardVisibilityChecker: SoftKeyboardHelper by lazy { get() }
    /**
     * Started in onResume and stopped in onPause, so it only runs while the screen is in the
     * foreground.
     */
    private val trackingService: AnalyticsConfig by lazy { get { parametersOf(this) } }
    /**
     * Supplies the web host that trackOnboardingView puts in front of the tracking page path.
     */
    private val webUrlProvider: ServerConfig by lazy { get() }
    /**
     * Target of startDeepLinkActivity when a deferred deep link resolves during onCreate.
     */
    val deepLinkActivityClass: Class<out Activity> by lazy { get(named("deepLinkActivity")) }

    /**
     * Holds the visible forms, with the current one on top. An empty stack means only the home
     * screen is showing, and in that case back falls through to the default behaviour.
     */
    private val stepHistory = Stack<OnboardingStep>()
    /**
     * Read once from the feature flags. When true, the top skip button can be shown; when false,
     * the home view shows its own bottom skip instead.
     */
    val skipEnabled: Boolean by lazy { featureFlags.isOnboardingSkipEnabled() }
    private val preferencesProvider: PreferencesProvider by lazy { get() }

    /**
     * Returns the injected PreferencesProvider instead of the platform's per-activity preferences.
     */
    override fun getPreferences(): PreferencesProvider = preferencesProvider

    /**
     * Does nothing if the user is already logged in. Otherwise it raises the spinner, records two
     * tracking events, clears view-model errors and opens the destination. It then finishes this
     * activity so that back does not return to onboarding.
     */
    fun registerLater() {
        runIfNotLoggedIn {
            analyticsUtils.track("onboarding register later")
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-hide', 'd-mobile_app+s-onboarding+i-hide+native', 0, 1);",
            )
            viewModel.clearErrors()
            startActivity(Intent(this, destinationActivityClass))
            finish()
        }
    }

    /**
     * Collects both registration forms into one RegisterUserInput and sends it to the view model;
     * the result arrives later through viewState. Missing values become empty strings. For
     * example, with no city picked, cityId and region are both "", and with no date the
     * weddingDate is "". A chosen date is formatted as dd/MM/yyyy.
     */
    fun registerUser(
        photo: File? = null,
    ) {
        with(binding) {
            val name = registerStep1.name
            val email = registerStep1.email
            val password = registerStep1.password
            val weddingDate = registerStep2.dateSelected?.time?.toString("dd/MM/yyyy") ?: ""
            val countryId = registerStep2.selectedCountryId ?: ""
            val cityId = registerStep2.selectedCity?.id ?: ""
            val region = registerStep2.selectedCity?.region ?: ""
            val roleId = registerStep1.selectedRoleId ?: ""
            val environment = viewModel.environment
            // This is the default WebView user agent for this context; an empty string is sent if
            // none is returned.
            val userAgent = WebSettings.getDefaultUserAgent(this@OnBoardingActivity) ?: ""
            val newsletterAllowed = registerStep2.newsLetterChecked
            // Explicitly qualified with the activity, because inside with(binding) the unqualified
            // name could resolve against the binding instead.
            val customerUserId = this@OnBoardingActivity.customerUserId
            val idLanding = viewModel.idLanding
            val idPage = viewModel.idPage
            val treatmentId = viewModel.treatmentId
            val userInputData = RegisterUserInput(
                name = name,
                email = email,
                password = password,
                weddingDate = weddingDate,
                countryId = countryId,
                cityId = cityId,
                region = region,
                roleId = roleId,
                environment = environment,
                userAgent = userAgent,
                newsletterAllowed = newsletterAllowed,
                customerUserId = customerUserId,
                idLanding = idLanding,
                idPage = idPage,
                treatmentId = treatmentId,
                photo = photo,
            )
            // The call returns at once. Outcomes come back as HomeState values such as Loading or
            // AuthenticatedState.Registered, or as errors.
            viewModel.registerUser(userInputData)
        }
    }

    /**
     * Runs the action only if the view model reports no logged-in user; otherwise the action is
     * skipped silently and isLoading is left untouched. The spinner flag is set before the action
     * runs, so actions that end with an animation can clear it in their finish callback.
     */
    fun runIfNotLoggedIn(
        showSpinner: Boolean = true,
        action: () -> Unit,
    ) {
        if (!viewModel.isLoggedIn()) {
            if (showSpinner) {
                isLoading = true
            }
            action()
        }
    }

    /**
     * Opens a city search dialog for the given country. The chosen city's text goes into the town
     * field, and the city object is kept for its id and region, which registerUser and
     * validateUserRegistration read.
     */
    fun showCityPicker(country: String) {
        CitySearchDialogFragment
            .newInstance(
                country,
                { city ->
                    binding.registerStep2.town = city.desc
                    binding.registerStep2.selectedCity = city
                },
            ).show(supportFragmentManager, "javaClass")
    }

    /**
     * The item is an index into the view model's country list; if getCountryAt returns null,
     * nothing changes. Changing the country also clears the town and the selected city, so a city
     * from the previous country is never sent with the new country id.
     */
    fun selectCountry(item: Int) {
        viewModel.getCountryAt(item)?.let { country ->
            binding.registerStep2.apply {
                this.country = country.desc
                selectedCountryId = country.id
                town = ""
                selectedCity = null
            }
            // The index, not the country id, is stored; it is later passed as the preselected item
            // of the country choice dialog.
            viewModel.setCountryId(item)
        }
    }

    /**
     * Has no effect when skipEnabled is false, so the top skip button then stays as setupViews
     * left it. visibleOrInvisible keeps the button's layout space when it is hidden.
     */
    fun setSkipVisible(isVisible: Boolean) {
        if (skipEnabled) {
            binding.skip.visibleOrInvisible(isVisible)
        }
    }

    fun showLoginView() {
        // Pops whichever form is currently on top, such as register step 1, before login slides
        // in, so the two forms do not stack. If the stack is empty, this back press instead
        // reaches the default back behaviour.
        onBackPressed()
        runIfNotLoggedIn {
            setSkipVisible(false)
            binding.login.showLogin(
                onAnimationFinished = {
                    isLoading = false
                },
            )
        }
    }

    /**
     * The form is cleared before it slides out, so going back to step 2 later starts with empty
     * fields.
     */
    fun hideRegisterStep2() {
        binding.registerStep2.clearForm()
        hideView(
            binding.registerStep2,
            onAnimationFinished = {
                isLoading = false
            },
        )
    }

    fun hideResetPassword() {
        // The email is cleared first, so the next time the form opens it is filled fresh from the
        // login email.
        binding.resetPassword.clearEmail()
        hideView(
            binding.resetPassword,
            SlideDirection.BOTTOM,
            onAnimationFinished = {
                isLoading = false
            },
        )
    }

    /**
     * Pushes LOGIN_VIEW, shows the view, hides the view-model progress and slides the login form
     * in from off screen, using the screen size as the travel distance. A page-view event is
     * recorded each time it is called.
     */
    fun LoginView.showLogin(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null,
    ) {
        pushStep(OnboardingStep.LOGIN_VIEW)
        visible()
        viewModel.setProgressVisible(false)
        binding.login.slideIn(
            screenWidth,
            screenHeight,
            onAnimationStarted,
            onAnimationFinished,
            delay,
        )
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingSimpleLogin.php', '', '/mobile_app/groups/user_access');",
        )
    }

    /**
     * Pushes step 1, makes the view visible and marks registration as started. With the native
     * guest list flag on, the bride role is preselected when present. For example, if the roles
     * are [guest, bride], indexOfFirst gives 1, selectedRoleId becomes roles[1].id and
     * setUserRoleId receives 1. With no bride role, -1 becomes null through takeIf and no id is
     * set.
     */
    fun RegisterStep1View.showRegisterStep1(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null,
    ) {
        pushStep(OnboardingStep.REGISTER_VIEW_STEP_1)
        visible()
        viewModel.setRegisterStarted(true)
        val roles = viewModel.getUserRoles()
        if (featureFlags.isNativeGuestlistEnabled()) {
            // Preselect the bride role when it is available
            val roleIndex = roles
                .indexOfFirst {
                    it.id == UserRoleType.BRIDE.value
                }.takeIf { it != -1 }

            roleIndex?.let {
                selectedRoleId = roles[it].id
                viewModel.setUserRoleId(it)
            }
            viewModel.setUserRoleId(roleIndex)
        }

        // For the plain form flow (EmptyProvider), the progress indicator is hidden; social flows
        // keep it as it was.
        if (viewModel.registrationFlow is LoginProvider.EmptyProvider) {
            viewModel.setProgressVisible(false)
        }

        slideIn(
            screenWidth,
            screenHeight,
            onAnimationStarted,
            onAnimationFinished,
            delay,
        )
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingSignupFull.php', '', '/mobile_app/groups/user_singup');",
        )
    }

    /**
     * Only pushes the step and slides the view in. The tracking event for moving past step 1 is
     * sent from the Idle branch of handleViewAction.
     */
    fun RegisterStep2View.showRegisterStep2(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null,
    ) {
        pushStep(OnboardingStep.REGISTER_VIEW_STEP_2)

        visible()

        slideIn(
            screenWidth,
            screenHeight,
            onAnimationStarted,
            onAnimationFinished,
            delay,
        )
    }

    fun ResetPasswordView.showResetPassword(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null,
    ) {
        // Rebinds the form's callbacks and hides it without animation first, so the slide-in
        // always starts from the off-screen position.
        showResetPasswordStep1(binding)
        pushStep(OnboardingStep.RESET_PASSWORD_VIEW_STEP_1)
        visible()
        binding.apply {
            resetPassword.apply {
                resetToInitialState()
                // Prefills the reset email with whatever is typed in the login form, after
                // resetToInitialState, so the reset does not wipe it.
                email = login.email
                slideIn(
                    screenWidth,
                    screenHeight,
                    onAnimationStarted,
                    onAnimationFinished,
                    delay,
                )
            }
        }
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingRecuperaPassword.php', '', '/mobile_app/groups/user_remember');",
        )
    }

    /**
     * Slides the view off screen in the given direction. When animate is false, the view is moved
     * at once and is used to park forms off screen during setup.
     */
    fun slideOutView(
        view: View,
        direction: SlideDirection,
        animate: Boolean,
        onAnimationFinished: (() -> Unit)?,
    ) {
        view.slideOut(screenWidth, screenHeight, direction, animate, onAnimationFinished)
    }

    /**
     * Defaults to an animated slide toward the bottom with no callback.
     */
    fun hideView(
        view: View,
        direction: SlideDirection = SlideDirection.BOTTOM,
        animate: Boolean = true,
        onAnimationFinished: (() -> Unit)? = null,
    ) {
        slideOutView(view, direction, animate, onAnimationFinished)
    }

    fun hideKeyboardIfVisible(binding: OnboardingBinding) {
        val root = binding.root
        // Checks the keyboard first, so hideKeyboard is only called while the keyboard is shown.
        if (keyboardVisibilityChecker.isKeyboardVisible(root)) {
            binding.root.context?.hideKeyboard(root)
        }
    }

    /**
     * Pushes a step and shows the ghost back button, which is always visible after a push. With
     * replace true, the top step is popped first, so reset step 2 takes the place of step 1 at the
     * same depth and back then goes straight to login. replace needs a non-empty stack, because
     * Stack.pop throws EmptyStackException on an empty one.
     */
    fun pushStep(
        step: OnboardingStep,
        replace: Boolean = false,
    ) {
        if (replace) stepHistory.pop()
        stepHistory.push(step)
        binding.ghostBack.visibleOrGone(!stepHistory.isEmpty())
    }

    /**
     * Clears every loading indicator first, then maps the error type to either a field message or
     * a dialog. Error types not listed here get only the loading reset.
     */
    private fun handleError(error: Throwable) {
        isLoading = false
        setLoadingState(null)
        with(binding) {
            registerStep1.hideLoading()
            registerStep2.hideLoading()
        }
        when (error) {
            is LoginError.EmailInvalidError, is LoginError.InvalidMailError -> {
                // Both email error types show the same message under the login email field.
                binding.login.emailError = (getString(R.string.email_validation_error))
            }

            is LoginError.InvalidPasswordError -> {
                binding.login.passwordError = (getString(R.string.password_validation_error))
            }

            is LoginError.NotAuthenticatedError -> {
                buildAlertDialog(
                    message = R.string.login_bad_credentials,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }

            is LoginError.TooManyLoginAttemptsError -> {
                buildAlertDialog(
                    message = R.string.login_max_intents,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }

            is LoginError.UserNotRegisteredError -> {
                buildAlertDialog(
                    message = R.string.onboarding_error_generic,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }

            is LoginError.EmailNotValidatedError -> {
                // Shown under the register step 1 email field rather than in a dialog.
                binding.registerStep1.emailError = (getString(R.string.onboarding_login_email_not_validated))
            }

            is LoginError.EmailAlreadyInUseError -> {
                // The positive button leads to sign-in through showLoginView, which pops the
                // current form before login slides in. The negative button only closes the dialog.
                buildAlertDialog(
                    message = R.string.onboarding_dialog_already_register,
                    negativeButton = AlertDialogButton(R.string.accept),
                    positiveButton = AlertDialogButton(R.string.onboarding_dialog_sign_in) { _, _ ->
                        showLoginView()
                    },
                ).show()
            }

            is LoginError.RegistrationNotValidatedError -> {
                buildAlertDialog(
                    message = R.string.onboarding_error_generic,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }

            is LoginError.WrappedError -> {
                (error as? LoginError.WrappedError.WrappedFilteredError)?.let {
                    // Only the filtered subtype of WrappedError records an event;
                    // filterByAuthorizedAccounts selects the login variant over the signup
                    // variant. Other wrapped errors produce nothing beyond the loading reset.
                    analyticsUtils.trackInWebView(
                        if (it.filterByAuthorizedAccounts) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        },
                    )
                }
            }

            is LoginError.CountriesNotFoundError -> {
                buildAlertDialog(
                    message = R.string.onboarding_error_generic,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }

            is ErrorResponse.NoInternet -> {
                buildAlertDialog(
                    message = R.string.no_internet,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }

            is ErrorResponse.Unexpected -> {
                buildAlertDialog(
                    message = R.string.onboarding_error_generic,
                    positiveButton = AlertDialogButton(R.string.accept),
                ).show()
            }
        }
    }

    /**
     * A selectedItem of -1 leaves no item checked. Choosing an item runs the callback first and
     * then dismisses the dialog, so the callback runs while the dialog is still showing.
     */
    fun showSingleChoiceDialog(
        items: Array<String>,
        selectedItem: Int,
        onItemSelected: ((which: Int) -> Unit)?,
    ) {
        // The builder gets no title or buttons, so the only way to close the dialog without
        // choosing is a cancel gesture.
        val builder = AlertDialog.Builder(this)
        setTitle(null)
        builder.setSingleChoiceItems(items, selectedItem) { dialog, which ->
            onItemSelected?.invoke(which)
            dialog.dismiss()
        }
        builder.create().show()
    }

    /**
     * Builds a NativeDataTracking page view for the tutorial from the web host plus a fixed
     * tracking path and the dimensions and content groups of TutorialTracker. It then sends the
     * generated script.
     */
    private fun trackOnboardingView() {
        val websiteUrl = webUrlProvider.webHost() + "/app-tracking.php"
        val contentGroups = TutorialTracker.CONTENT_GROUP
        val dimensions = TutorialTracker.DIMENSIONS
        analyticsUtils.trackInWebView(
            NativeDataTracking(
                "Onboarding",
                websiteUrl,
                "app-onboarding.php",
                "/mobile_app/tutorial",
                dimensions,
                contentGroups,
            ).getJavascript(),
        )
    }

    /**
     * A null provider clears loading in both the home and login views; a provider shows loading
     * for that sign-in method.
     */
    fun setLoadingState(loadingState: LoginProvider?) {
        binding.apply {
            homeView.setLoading(loadingState)
            login.setLoading(loadingState)
        }
    }

    /**
     * Observed with this activity as lifecycle owner, so updates only arrive while the activity is
     * started. The overlay is shown for ViewState.Loading and for the content states WaitingAuth,
     * Failed and Loading. For example, Content(HomeState.Idle) hides the overlay and goes on to
     * handleViewAction.
     */
    private fun observeViewState() {
        viewModel.viewState.observe(this) { state ->
            val content = (state as? ViewState.Content<*>)?.value
            val showLoading = state is ViewState.Loading ||
                content is HomeState.WaitingAuth ||
                content is HomeState.Failed ||
                content is HomeState.Loading
            binding.loading.visibleOrGone(showLoading)
            when (state) {
                is ViewState.Error<*> -> handleError(state.error)
                is ViewState.MultipleErrors<*> -> {
                    // Each Throwable in the list goes through handleError in order, so several
                    // dialogs can open. Entries that are not Throwable are skipped.
                    state.errors.forEach { error ->
                        (error as? Throwable)?.let { handleError(it) }
                    }
                    binding.login.setLoading(null)
                }
                is ViewState.Content<*> -> (state.value as? HomeState)?.let { handleViewAction(it) }
                else -> {
                    // Covers every remaining ViewState kind by only resetting the loading
                    // indicators.
                    isLoading = false
                    setLoadingState(null)
                }
            }
        }
    }

    /**
     * Clears provider loading first, so only WaitingAuth leaves a sign-in button in its loading
     * state.
     */
    @Suppress("LongMethod", "NestedBlockDepth")
    fun handleViewAction(viewState: HomeState) {
        setLoadingState(null)
        when (viewState) {
            is HomeState.WaitingAuth -> {
                setLoadingState(viewState.authType)
            }

            is HomeState.SocialAccountNotRegistered -> {
                (viewState.authType as? LoginProvider.GoogleProvider.GoogleFilteredProvider)?.let {
                    analyticsUtils.trackInWebView(
                        if (it.filterByAuthorizedAccounts) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        },
                    )
                }
                val registerStep1 = binding.registerStep1
                registerStep1.name = viewState.userInfo.name.orEmpty()
                registerStep1.email = viewState.userInfo.email.orEmpty()
                // takeIf guards against peek on an empty stack, which would throw. If login is on
                // top, it is popped so step 1 replaces it instead of stacking over it.
                if (stepHistory.takeIf { !it.empty() }?.peek() == OnboardingStep.LOGIN_VIEW) {
                    onBackPressed()
                }
                setSkipVisible(false)
                registerStep1.showRegisterStep1(
                    onAnimationFinished = {
                        isLoading = false
                    },
                )
            }

            is HomeState.PasswordRecovered -> {
                // The recovered email is written back to the login form; then the reset view runs
                // its transition before showing step 2.
                binding.login.email = viewState.email
                binding.resetPassword.playResetTransition {
                    showResetPasswordStep2(binding)
                    // Replacing keeps the stack depth, so back from step 2 lands on login, not on
                    // reset step 1.
                    pushStep(OnboardingStep.RESET_PASSWORD_VIEW_STEP_2, true)
                    isLoading = false
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);",
                )
            }

            is HomeState.Idle -> {
                // Lets the autofill service save the entered credentials
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getSystemService(AutofillManager::class.java).commit()
                }
                val viewBinding = binding
                // Treats step 1 as accepted here: the entered credentials go to savePassword, step
                // 1 loading stops and step 2 slides in.
                viewModel.savePassword(viewBinding.registerStep1.email, viewBinding.registerStep1.password)
                viewBinding.registerStep1.hideLoading()
                // The binding-taking showRegisterStep2 overload runs only after the slide-in
                // animation has finished.
                viewBinding.registerStep2.showRegisterStep2(
                    onAnimationFinished = {
                        isLoading = false
                        showRegisterStep2(viewBinding)
                    },
                )
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-next+native', 0, 1);",
                )
                // Exactly one variant event follows the generic step-1 event: the v1 event when
                // the flag is on, and the cv event when abTraceJs is null.
                val abTraceJs = if (featureFlags.isSignupStepOneV1Enabled()) {
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-v1+i-next+native', 0, 1);"
                } else {
                    null
                }
                val cvAbTraceJs = abTraceJs
                    ?: "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-cv+i-next+native', 0, 1);"
                analyticsUtils.trackInWebView(cvAbTraceJs)
            }

            is HomeState.CountriesReceived -> {
                // A list requested at start applies the default country. A list that did not
                // come from memory opens the picker. When no country is selected yet, -1 leaves no
                // item checked.
                if (viewState.calledAtStart) setupCountries(viewState.countries)
                if (!viewState.fromMemory) {
                    val countries = viewState.countries.map { it.desc }
                    // Country names are shown in list order, so the chosen index lines up with
                    // getCountryAt.
                    showSingleChoiceDialog(
                        countries.toTypedArray(),
                        viewModel.getCountryId() ?: -1,
                        RoleIndexSelectionHandler(viewState, this),
                    )
                }
            }

            is HomeState.Initial -> {
                // Registers with the current form values and no photo.
                registerUser()
            }

            is HomeState.AuthenticatedState -> {
                // Stops all loading, clears errors and sends tracking events. It then passes the
                // session cookies to the authentication handler, opens the destination activity
                // and finishes onboarding.
                isLoading = false
                setLoadingState(null)
                binding.registerStep2.hideLoading()
                viewModel.clearErrors()
                analyticsUtils.trackInWebView(
                    when (viewState) {
                        is HomeState.AuthenticatedState.LoggedIn ->
                            "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
                        is HomeState.AuthenticatedState.Registered ->
                            "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile_app+s-onboarding+o-step2+i-signup+native', 0, 1);"
                    },
                )
                // For LoggedIn states the cast gives null, which falls to else, so no event is
                // sent.
                when ((viewState as? HomeState.AuthenticatedState.Registered)?.authType) {
                    is LoginProvider.FacebookProvider ->
                        "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_fb', 0, 1);"
                    is LoginProvider.GoogleProvider ->
                        "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_google', 0, 1);"
                    is LoginProvider.EmptyProvider ->
                        "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding', 0, 1);"
                    else -> null
                }?.let {
                    analyticsUtils.trackInWebView(it)
                }
                ((viewState as? HomeState.AuthenticatedState.LoggedIn)?.authType as? LoginProvider.GoogleProvider.GoogleFilteredProvider)?.let {
                    analyticsUtils.trackInWebView(
                        if (it.filterByAuthorizedAccounts) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        },
                    )
                }
                // The inner when expressions have no else branch, which Kotlin accepts only when
                // they cover every LoginProvider case. The two extra events for a new registration
                // are sent before the provider event.
                val eventName = when (viewState) {
                    is HomeState.AuthenticatedState.LoggedIn -> when (viewState.authType) {
                        is LoginProvider.FacebookProvider -> "login facebook"
                        is LoginProvider.GoogleProvider -> "login google"
                        is LoginProvider.EmptyProvider -> "login form"
                    }
                    is HomeState.AuthenticatedState.Registered -> {
                        analyticsUtils.track("registro")
                        analyticsUtils.track("onboarding_register_success")
                        when (viewState.authType) {
                            is LoginProvider.FacebookProvider -> "registro facebook"
                            is LoginProvider.GoogleProvider -> "registro google"
                            is LoginProvider.EmptyProvider -> "registro form"
                        }
                    }
                }
                analyticsUtils.track(eventName)
                // Cookies are handed over before the destination activity is started.
                authenticationHandler.onAuthenticated(viewState.cookies)
                val intent = Intent(this, destinationActivityClass)
                if (viewState is HomeState.AuthenticatedState.Registered) {
                    // The extras let the destination react to a fresh registration; the name is
                    // read from the step 1 form, not from the server.
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true)
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", binding.registerStep1.name)
                }
                startActivity(intent)
                finish()
            }

            is HomeState.Failed -> {
                // The full-screen overlay is also shown for this state by observeViewState.
                binding.registerStep1.showLoading()
            }

            is HomeState.Loading -> {
                binding.registerStep2.showLoading()
            }
        }
    }

    /**
     * Shows the conditions dialog. The first callback hides the keyboard if it is shown, and the
     * second hides the top skip button and slides the login form in. The fragment tag is the
     * simple name of the companion class.
     */
    fun showRegisterConditions(
        factory: RegisterConditionsDialog.Companion,
        input: RegisterConditionsDialog.Input,
    ) {
        factory.newInstance(
            input,
            {
                hideKeyboardIfVisible(binding)
            },
            {
                binding.skip.invisible()
                binding.login.showLogin(
                    onAnimationFinished = {
                        isLoading = false
                    },
                )
            },
        ).show(supportFragmentManager, RegisterConditionsDialog.Companion::class.java.simpleName)
    }

    /**
     * Selects the first country whose id equals the default-country string resource. For example,
     * with ids [a, b, c] and default b, selectCountry(1) runs. The return leaves setupCountries
     * itself, because forEachIndexed is inline, so later matches are ignored. With no match,
     * nothing is selected.
     */
    fun setupCountries(countries: List<Country>) {
        with(getString(R.string.onboarding_step2_country_default_value)) {
            countries.forEachIndexed { index, country ->
                if (country.id == this) {
                    selectCountry(index)
                    return
                }
            }
        }
    }

    /**
     * Gathers the same form fields as registerUser, without the customer user id, landing ids and
     * photo, and asks the view model to validate them. The outcome arrives through viewState.
     */
    fun validateUserRegistration() {
        val name = binding.registerStep1.name
        val email = binding.registerStep1.email
        val password = binding.registerStep1.password
        val weddingDate = binding.registerStep2.dateSelected?.time?.toString("dd/MM/yyyy") ?: ""
        val countryId = binding.registerStep2.selectedCountryId ?: ""
        val cityId = binding.registerStep2.selectedCity?.id ?: ""
        val region = binding.registerStep2.selectedCity?.region ?: ""
        val roleId = binding.registerStep1.selectedRoleId ?: ""
        val environment = viewModel.environment
        val userAgent = WebSettings.getDefaultUserAgent(this) ?: ""
        val newsletterAllowed = binding.registerStep2.newsLetterChecked
        val input = ValidateUserRegistrationInput(
            name = name,
            email = email,
            password = password,
            weddingDate = weddingDate,
            countryId = countryId,
            cityId = cityId,
            region = region,
            roleId = roleId,
            environment = environment,
            newsletterAllowed = newsletterAllowed,
            userAgent = userAgent,
        )
        viewModel.validateRegistration(input)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs only while not logged in and never raises the spinner. The popped step decides which
     * form slides out and what is shown beneath it; with an empty stack the default back behaviour
     * runs.
     */
    override fun onBackPressed() {
        runIfNotLoggedIn(
            showSpinner = false,
            action = {
                with(binding) {
                    when (stepHistory.takeIf { !it.empty() }?.pop()) {
                        OnboardingStep.LOGIN_VIEW -> {
                            login.clearInputs()
                            setSkipVisible(true)
                            hideView(login)
                            showHome(this)
                        }
                        OnboardingStep.REGISTER_VIEW_STEP_1 -> {
                            analyticsUtils.trackInWebView(
                                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-close+native', 0, 1);",
                            )
                            viewModel.navigateNext()
                            // Clearing the role id, together with the field and error reset below,
                            // makes a later step 1 start from scratch.
                            viewModel.setUserRoleId(null)
                            setSkipVisible(true)
                            registerStep1.apply {
                                clearFields()
                                clearErrors()
                            }
                            hideView(registerStep1)
                            showHome(this)
                        }
                        OnboardingStep.REGISTER_VIEW_STEP_2 -> {
                            hideRegisterStep2()
                            // Step 1 is still on the stack beneath step 2, so after this pop it is
                            // again the top step.
                            showRegisterStep1(this)
                        }
                        OnboardingStep.RESET_PASSWORD_VIEW_STEP_1 -> {
                            hideResetPassword()
                            // Login sits beneath reset step 1 in the stack, because reset is only
                            // opened from the login form.
                            showLogin(this)
                        }

                        OnboardingStep.RESET_PASSWORD_VIEW_STEP_2 -> {
                            // Step 2 replaced step 1, so login is again directly beneath it.
                            hideView(resetPassword)
                            showLogin(this)
                        }

                        else -> {
                            super.onBackPressed()
                        }
                    }

                    // The ghost back button is only shown while there is a step to go back to
                    ghostBack.visibleOrGone(!stepHistory.isEmpty())
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before handleOnCreate, because every setup path reads it.
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleOnCreate()
    }

    /**
     * With deferred deep links enabled, a valid link is tracked with its url and opens the deep
     * link activity, and initializeScreen is not called on that path. Only the no-link callback
     * initializes the screen. With the flag off, initialization is immediate.
     */
    private fun handleOnCreate() {
        if (featureFlags.isDeepLinkDeferred()) {
            handleDeferredDeepLink(
                { url, data ->
                    analyticsUtils.track(
                        "onboarding_valid_ddl",
                        mapOf(
                            "url" to url,
                        ),
                    )
                    startDeepLinkActivity(deepLinkActivityClass, data, true)
                },
                {
                    initializeScreen()
                },
            )
        } else {
            initializeScreen()
        }
    }

    override fun onPause() {
        // startLoading runs before the tracker is stopped and before super.onPause.
        startLoading()
        trackingService.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Passes the binding and the current step stack to navigate each time the activity
        // resumes, before tracking restarts.
        navigate(binding, stepHistory)
        trackingService.start()
    }

    /**
     * Starts observing state before the views are set up and shows the consent banner only when
     * both the flag and the manager require it. Finally, it dismisses any DialogFragment still
     * attached to the fragment manager.
     */
    private fun initializeScreen() {
        observeViewState()
        setupViews(binding)
        trackOnboardingView()
        if (featureFlags.isConsentFlowEnabled() && consentManager.isBannerRequired()) {
            consentManager.showBanner(this)
        }
        viewModel.setProgressVisible(true)
        supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismiss() }
    }

    /**
     * Shows the home screen and wires its buttons; each action is guarded by runIfNotLoggedIn.
     * Email and login clicks also hide the top skip button before their action runs.
     */
    fun bindHomeView(view: HomeView) {
        showHome(binding)
        view.apply {
            onFacebookClick = {
                runIfNotLoggedIn(action = FacebookLoginClickAction(this@OnBoardingActivity))
            }
            onGoogleClick = {
                runIfNotLoggedIn(action = GoogleSignUpTrackingAction(this@OnBoardingActivity))
            }
            onEmailClick = {
                runIfNotLoggedIn {
                    setSkipVisible(false)
                    RegisterStep1Action(this@OnBoardingActivity)()
                }
            }
            onLoginClick = {
                runIfNotLoggedIn {
                    setSkipVisible(false)
                    LoginStep1Action(this@OnBoardingActivity)()
                }
            }
            // Exactly one skip control is offered: the bottom one when the top skip is disabled,
            // and the top one otherwise.
            showBottomSkip = !skipEnabled
            onSkipClick = {
                registerLater()
            }
            facebookLoginEnabled = featureFlags.isNativeAuthEnabled()
        }
    }

    /**
     * Parked off screen without animation, so the first showLogin slides it in from outside the
     * screen.
     */
    fun bindLoginView(view: LoginView) {
        hideView(view, animate = false)
        view.apply {
            onFacebookClick = {
                runIfNotLoggedIn(action = FacebookSignInAction(this@OnBoardingActivity))
            }
            onGoogleClick = {
                runIfNotLoggedIn(action = GoogleSignInAction(this@OnBoardingActivity))
            }
            onSubmitClick = {
                runIfNotLoggedIn(action = LoginSubmitAction(this@OnBoardingActivity, view))
            }
            onResetPasswordClick = {
                runIfNotLoggedIn(action = ForgotPasswordClickAction(this@OnBoardingActivity))
            }
            // Pops login first, so step 1 takes its place in the stack rather than sitting above
            // it.
            onRegisterClick = {
                onBackPressed()
                runIfNotLoggedIn {
                    setSkipVisible(false)
                    binding.registerStep1.showRegisterStep1(
                        onAnimationFinished = {
                            isLoading = false
                        },
                    )
                }
            }
            onCancelClick = {
                onBackPressed()
            }
            facebookLoginEnabled = featureFlags.isNativeAuthEnabled()
        }
    }

    fun bindRegisterStep1View(view: RegisterStep1View) {
        hideView(view, animate = false)
        // With the guest list flag off, the hint and the label both use the same step 1 hint
        // string.
        val roleHint = getString(
            if (featureFlags.isNativeGuestlistEnabled()) R.string.wedding_guests_role_hint else R.string.onboarding_step1_role_hint,
        )
        val roleLabel = getString(
            if (featureFlags.isNativeGuestlistEnabled()) R.string.wedding_guests_role_label else R.string.onboarding_step1_role_hint,
        )
        view.roleHint = Pair(roleHint, roleLabel)
        val rolesGuestList = if (featureFlags.isNativeGuestlistEnabled()) {
            viewModel.getUserRoles()
        } else {
            null
        }
        // The bride role is preselected in the dropdown only when the guest list flag is on; the
        // dropdown always lists every role from the view model.
        val selectedRoleId = rolesGuestList?.find { entity -> entity.id == UserRoleType.BRIDE.value }?.id
        view.roleDropDown = GPDropDownMode.Dialog(
            selectedRoleId,
            viewModel.getUserRoles().map {
                DropDownItem(
                    it.id,
                    it.description,
                )
            },
            { item ->
                view.selectedRoleId = item.id
            },
        )
        view.apply {
            onNextClicked = {
                runIfNotLoggedIn {
                    validateUserRegistration()
                }
            }
            onCancelClicked = {
                onBackPressed()
            }
            // Opens login from step 1: showLoginView pops step 1 and slides login in, and a login
            // click action then runs.
            onLoginClicked = {
                showLoginView()
                showLogin(binding)
                LoginClickAction(this@OnBoardingActivity)()
            }
        }
    }

    /**
     * Parked off screen without animation. The place hint and label depend on the guest list flag,
     * and the date field is optional when its flag is on.
     */
    fun bindRegisterStep2View(view: RegisterStep2View) {
        hideView(view, animate = false)
        val locationHint = getString(
            if (featureFlags.isNativeGuestlistEnabled()) R.string.wedding_guests_wedding_place_hint else R.string.onboarding_step2_wedding_place_hint,
        )
        val locationLabel = getString(
            if (featureFlags.isNativeGuestlistEnabled()) R.string.wedding_guests_wedding_place_label else R.string.onboarding_step2_wedding_place_hint,
        )
        view.locationHint = Pair(locationHint, locationLabel)
        view.setDateOptional(featureFlags.isOptionalDateOnboardingEnabled())
        // Both the legal checkbox and the newsletter option are hidden on this form.
        view.checkLegalVisible = false
        view.newsLetterVisible = false
        view.apply {
            onLegalTermsClicked = {
                startActivity(legalTermsIntent)
                analyticsUtils.trackInWebView(
                    "ga_trackPageviewAll('app-onboardingCondiciones.php', '', '/mobile_app/common/legal');",
                )
            }
            onPrivacyPolicyClicked = {
                startActivity(privacyPolicyIntent)
                analyticsUtils.trackInWebView(
                    "ga_trackPageviewAll('app-onboardingPolitica.php', '', '/mobile_app/common/privacy');",
                )
            }
            onCountryClicked = {
                runIfNotLoggedIn {
                    viewModel.setLoading(false)
                }
            }
            // An empty string is passed when no country has been selected yet.
            onTownClicked = {
                runIfNotLoggedIn {
                    showCityPicker(view.selectedCountryId.orEmpty())
                }
            }
            // Qualified with the activity so the activity's registerUser is called, not a
            // same-named member of the view.
            onRegisterClicked = {
                runIfNotLoggedIn {
                    this@OnBoardingActivity.registerUser()
                }
            }
            // Back from step 2 pops it and shows step 1 again before recording the go-back event.
            onBackClicked = {
                onBackPressed()
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step2+i-goback+native', 0, 1);",
                )
            }
        }
    }

    /**
     * Hides the reset form instantly and wires its callbacks. It runs both during setup and every
     * time showResetPassword opens the form.
     */
    fun showResetPasswordStep1(view: ResetPasswordView) {
        hideView(view, SlideDirection.BOTTOM, false)
        view.apply {
            onResetPasswordClicked = { email ->
                runIfNotLoggedIn {
                    viewModel.showError(email)
                }
            }
            onCancelClicked = {
                onBackPressed()
            }
            onBackClicked = {
                onBackPressed()
            }
        }
    }

    /**
     * Wires the sign-up choice screen: both sign-up choices are guarded, while login hides the
     * skip button and slides the login form in directly.
     */
    fun bindSignupStepsView(view: SignupStepsHomeView) {
        view.apply {
            onGettingMarriedClicked = {
                runIfNotLoggedIn(action = SignUpCoupleAction(this@OnBoardingActivity))
            }
            onImGuestClicked = {
                runIfNotLoggedIn(action = SignUpGuestAction(this@OnBoardingActivity))
            }
            onLoginClicked = {
                with(binding) {
                    skip.invisible()
                    showLogin(this)
                    login.showLogin(
                        onAnimationFinished = {
                            isLoading = false
                        },
                    )
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);",
                    )
                }
            }
        }
    }

    fun setupViews(binding: OnboardingBinding) {
        val adapter = OnboardingPagerAdapter()
        with(binding.viewPager) {
            this@with.adapter = adapter
            // translationX of -width × position cancels the pager's own horizontal movement, so
            // pages stay in place and cross-fade. The logo is shifted back by +width × position,
            // so it scrolls normally. For example, at position 0.25 an incoming page has alpha
            // 0.75. Pages at or left of the centre keep alpha 1, while the logo on a page at -0.25
            // has alpha 0.75.
            setPageTransformer(false) { page, position ->

                page.translationX = -page.width * position

                val pageAlpha = when {
                    position <= -1f -> 0f
                    position >= 1f -> 0f
                    position == 0f -> 1f
                    else -> 1f - abs(position)
                }
                page.alpha = if (position > 0f) pageAlpha else 1f

                val logoImageViewAlpha = when {
                    position <= -1f -> 0f
                    position >= 1f -> 0f
                    // Gives the same result as the default branch, since 1 - |0| is 1.
                    position == 0f -> 1f
                    else -> 1f - abs(position)
                }
                page.findViewById<View>(R.id.logoVector).apply {
                    translationX = page.width * position
                    alpha = logoImageViewAlpha
                }
            }
        }

        // Goes back one step and then hides the keyboard, which may still be open from the form
        // just closed.
        binding.ghostBack.setSafeOnClickListener {
            this@OnBoardingActivity.onBackPressed()
            this@OnBoardingActivity.hideKeyboard(binding.root)
        }

        // Keeps the logo, the skip button and the forms below the status bar
        binding.root.setOnApplyWindowInsetsListener { _, insets ->
            val margin =
                resources.getDimensionPixelOffset(R.dimen.spacing_m) + insets.systemWindowInsetTop
            (binding.logo.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = margin
            }
            (binding.skip.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = margin
            }

            // When the logo is hidden the forms take its place at the top
            val listDifferentMarginViews =
                mutableListOf<View>(binding.registerStep2).apply {
                    if (this@OnBoardingActivity.binding.logo.visibility == View.GONE) {
                        addAll(
                            listOf(
                                binding.login,
                                binding.resetPassword,
                                binding.registerStep1,
                            ),
                        )
                    }
                }
            listDifferentMarginViews.forEach { view ->
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.topMargin = insets.systemWindowInsetTop
                }
            }

            // The consumed insets are returned, so child views do not apply the status bar inset
            // again.
            insets.consumeSystemWindowInsets()
        }

        binding.skip.apply {
            visibleOrInvisible(skipEnabled)
            setSafeOnClickListener {
                registerLater()
            }
        }

        // Only one of the two home screens is visible, chosen by the flag, but both are bound.
        val signupStepsEnabled = featureFlags.isSignupStepsEnabled()
        binding.homeView.apply {
            visibleOrGone(!signupStepsEnabled)
            // Each bind is posted, so it runs after the views are attached; the binds then run in
            // the order they were posted.
            post {
                bindHomeView(this)
            }
        }

        binding.signupStepsHomeView.apply {
            visibleOrGone(signupStepsEnabled)
            post {
                bindSignupStepsView(this)
            }
        }

        binding.login.post {
            bindLoginView(binding.login)
        }

        binding.resetPassword.post {
            showResetPasswordStep1(binding.resetPassword)
        }

        binding.registerStep1.post {
            bindRegisterStep1View(binding.registerStep1)
        }

        binding.registerStep2.post {
            bindRegisterStep2View(binding.registerStep2)
        }

        // Hides the keyboard when the user taps outside an input anywhere in the root layout.
        hideKeyboardWhenTapOutside(this.binding.root)
    }

    /**
     * Applies the language and region read from string resources to the base context before it is
     * attached. This happens before onCreate, so the activity's resources use that locale.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.switchboard_app_language)
        val region = base.getString(R.string.switchboard_app_region)
        base.setLocale(language, region)
        super.attachBaseContext(base)
    }
}
