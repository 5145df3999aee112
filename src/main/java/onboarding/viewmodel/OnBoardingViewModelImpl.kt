/*
 * Runs the onboarding screen's sign-in, registration, password-reset and country and role
 * selection, and publishes every outcome into one LiveData of ViewState. The Facebook, Google and
 * email logins all end in authenticateUser, which records the provider and tokens and maps the
 * result to a logged-in state or a translated error. When the backend reports an unknown social
 * account, it hands over to fillSocialAccountInfo. Each Rx chain turns thrown errors into Failure
 * values, maps them on the subscribe scheduler, writes the state on the observe scheduler, and
 * adds its subscription to the delegate's CompositeDisposable, which onCleared clears. Mutable
 * fields keep the chosen country, the last tokens, the current provider and the cached country
 * list between calls.
 */
package onboarding.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.consent.ConsentManager
import app.countries.CountryListError
import app.countries.GetCountryListUseCase
import app.flags.FeatureFlags
import app.password.CheckPasswordUseCase
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import auth.authenticate.AuthenticateUserError
import auth.authenticate.AuthenticateUserUseCase
import auth4.AuthErrorResponse
import auth4.PasswordResetUseCase
import auth.login.LoginError
import auth.login.LoginError.WrappedError
import auth.login.LoginProvider
import auth.login.LoginProvider.EmptyProvider
import auth.login.LoginProvider.FacebookProvider
import auth.login.LoginProvider.GoogleProvider
import auth.login.LoginProvider.GoogleProvider.GoogleFilteredProvider
import auth.login.LoginProvider.GoogleProvider.GoogleUnfilteredProvider
import auth3.ResetPasswordUseCase
import auth.register.RegisterUserError
import auth.register.RegisterUserUseCase
import auth.validation.ValidateUserRegistrationError
import auth.validation.ValidateUserRegistrationUseCase
import com.facebook.AccessToken
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.classes.ViewState.Content
import com.bravatec.android.lib.base.classes.ViewState.Error
import com.bravatec.android.lib.base.classes.ViewState.Loading
import com.bravatec.android.lib.base.classes.ViewState.Waiting
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.AuthenticatedState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.CountriesReceived
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.Failed
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.Idle
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.Initial
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.PasswordRecovered
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.SocialAccountNotRegistered
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState.WaitingAuth
import userroles.UserRolesProvider

/**
 * Implements RegistrationContract and Disposer over the injected managers and use cases; userAgent
 * may be null and is copied unchanged into each AuthenticateUserInput built here.
 */
class OnBoardingViewModelImpl(
    private val facebookManager: FacebookManager,
    private val googleManager: GoogleManager,
    private val authenticateUserUC: AuthenticateUserUseCase,
    private val recoverPassUC: ResetPasswordUseCase,
    private val validateEmailUC: PasswordResetUseCase,
    private val getRoleListUC: UserRolesProvider,
    private val getCountryListUC: GetCountryListUseCase,
    private val validateUserRegistrationUC: ValidateUserRegistrationUseCase,
    private val registerUserUC: RegisterUserUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val preferencesProvider: PreferencesProvider,
    private val userAgent: String?,
    private val analyticsUtils: AnalyticsUtils,
    private val consentManager: ConsentManager,
    private val flagSystemManager: FeatureFlags,
) : ViewModel(), RegistrationContract, Disposer {

    /**
     * Starts as Waiting so observers get a value before any flow runs. Later values are Loading,
     * Content, Error, MultipleErrors or null, and null is posted when the Facebook login is
     * cancelled.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>(Waiting())
    }

    /**
     * These Disposer members have no backing field and forward to rxDelegate on each read.
     */
    override val disposables: CompositeDisposable
        get() = rxDelegate.disposables

    override val subscribeScheduler: Scheduler
        get() = rxDelegate.subscribeScheduler

    override val observeScheduler: Scheduler
        get() = rxDelegate.observeScheduler

    /**
     * Supplies the composite disposable and both schedulers used by every Rx chain in this class.
     */
    private val rxDelegate = RxViewModelDelegate()

    /**
     * Runs before the fields declared below are initialised, so code added here must not read
     * them. The launched coroutine only uses consentManager and analyticsUtils.
     */
    init {
        if (flagSystemManager.isNativeProfileEnabled()) {
            observeJavascriptConsent()
        }
    }

    /**
     * Written only by setButtonEnabled and read only by isButtonEnabled.
     */
    private var isPasswordValid = false
    /**
     * Filled by the first successful fetch in setLoading. Whether it is empty decides if later
     * setLoading calls reuse it or query the use case again.
     */
    private val countries: MutableList<Country> by lazy {
        mutableListOf()
    }
    /**
     * Null means no country has been chosen; it is read back through getCountryId.
     */
    private var selectedCountryId: Int? = null
    private var selectedRoleId: Int? = null
    /**
     * navigateNext clears these three together. authenticateUser sets the tokens from its input,
     * and only the Facebook branch of fillSocialAccountInfo sets userId.
     */
    private var facebookToken: String? = null
    private var googleToken: String? = null
    private var userId: String? = null
    /**
     * Holds the provider of the latest authentication attempt. fillSocialAccountInfo branches on
     * it, and registerUser puts it into the Registered state.
     */
    override var registrationFlow: LoginProvider = EmptyProvider
    private var registerStarted = false

    /**
     * Read from the feature flags on every access, not cached.
     */
    override val environment: String
        get() = flagSystemManager.environmentName

    // Once authenticated the screen only finishes, so it takes no further input.
    override fun isLoggedIn(): Boolean = (viewState.value as? Content<*>)?.value is AuthenticatedState

    override fun setRegisterStarted(started: Boolean) {
        registerStarted = started
    }

    /**
     * Only records an analytics event and leaves the view state unchanged; the same holds for
     * onGuestSelected.
     */
    override fun onGettingMarriedSelected() {
        analyticsUtils.track("onboarding getting married")
    }

    override fun onGuestSelected() {
        analyticsUtils.track("onboarding guest")
    }

    /**
     * These helpers use postValue so they can run off the main thread, for example from Rx
     * callbacks on the subscribe scheduler. Several values posted before the main thread runs may
     * be merged, so only the last one arrives.
     */
    private fun showLoading() {
        viewState.postValue(Loading)
    }

    private fun postContent(content: Any) {
        viewState.postValue(Content(content))
    }

    private fun postError(error: Throwable) {
        viewState.postValue(Error(error))
    }

    /**
     * Shows WaitingAuth(Facebook) at once, then waits in viewModelScope for the SDK login. A token
     * goes to authenticateUser, a null token becomes an unexpected error, and a thrown error is
     * sorted below.
     */
    override fun facebookAuth() {
        postContent(WaitingAuth(FacebookProvider))
        viewModelScope.launch {
            try {
                val accessToken = facebookManager.login()
                accessToken?.let {
                    authenticateUser(
                        AuthenticateUserInput(
                            facebookToken = it.token,
                            userAgent = userAgent,
                            authProvider = FacebookProvider.providerName
                        ),
                        FacebookProvider
                    )
                } ?: postError(ErrorResponse.Unexpected().toViewModelErrorResponse())
            } catch (error: Throwable) {
                // Cancellation posts null instead of an error, so observers must accept a null
                // state. Any other throwable is wrapped as Unexpected.
                when (error) {
                    is FacebookManagerError.Canceled -> viewState.postValue(null)
                    else -> postError(ErrorResponse.Unexpected(error).toViewModelErrorResponse())
                }
            }
        }
    }

    /**
     * Runs only when the test feature flag is on. The argument serves as the one-tap filter flag
     * and is stored in GoogleFilteredProvider, whose field is read later as
     * filterByAuthorizedAccounts.
     */
    override fun setProgressVisible(progressVisible: Boolean) {
        if (flagSystemManager.isTestFeatureEnabled()) {
            googleManager.loginWithOneTap(progressVisible)
                .onErrorResumeNext {
                    Single.just(Failure(ErrorResponse.Unexpected(it)))
                }
                .subscribeOn(subscribeScheduler)
                .doOnSuccess { response ->
                    when (response) {
                        is Success -> {
                            // The one-tap result supplies the email, password and access token.
                            // The whole result is also passed on, so fillSocialAccountInfo can use
                            // it if the account is not registered.
                            val authMethod =
                                GoogleFilteredProvider(progressVisible) as LoginProvider
                            // Starts a second, separate subscription from doOnSuccess on the
                            // subscribe scheduler. This chain's own subscriber then only reacts to
                            // Failure.
                            authenticateUser(
                                AuthenticateUserInput(
                                    email = response.value.email,
                                    password = response.value.password,
                                    userAgent = userAgent,
                                    googleToken = response.value.accessToken,
                                    authProvider = authMethod.providerName,
                                ),
                                authMethod,
                                response.value,
                            )
                        }

                        else -> {}
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { response ->
                    when (response) {
                        is Failure -> {
                            // A Failure with a null error posts nothing. A cancelled one-tap is
                            // wrapped together with the filter flag of this attempt.
                            response.error?.let { error ->
                                postError(
                                    when (error) {
                                        is GoogleManagerError.Canceled.OneTap -> {
                                            WrappedError.WrappedFilteredError(
                                                progressVisible,
                                                error
                                            )
                                        }

                                        else -> error.toViewModelErrorResponse()
                                    }
                                )
                            }
                        }

                        else -> {}
                    }
                }
                .addTo(disposables)
        }
    }

    /**
     * Requests a password reset for the email through recoverPassUC. It shows Loading first, then
     * PasswordRecovered(email) on success or the translated error.
     */
    override fun showError(email: String) {
        showLoading()
        recoverPassUC.requestPasswordReset(email)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .map { output ->
                when (output) {
                    is Failure -> Error(output.error.toViewModelErrorResponse())
                    is Success -> Content(PasswordRecovered(email))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }
            .addTo(disposables)
    }

    /**
     * Called when authentication reports SocialAccountNotRegistered, and it branches on
     * registrationFlow, which authenticateUser has already set. The Facebook branch ignores the
     * argument and fetches the profile for the SDK's current access token. The Google branch needs
     * the passed UserInfo, and every other provider throws.
     */
    fun fillSocialAccountInfo(userInfo: UserInfo?) {
        when (registrationFlow) {
            is FacebookProvider -> {
                viewModelScope.launch {
                    try {
                        // This local hides the parameter, so the Facebook branch never reads the
                        // caller's UserInfo.
                        val userInfo =
                            facebookManager.getUserInfo(AccessToken.getCurrentAccessToken())
                        if (userInfo != null) {
                            // Stored so that getEmail can return this id later.
                            this@OnBoardingViewModelImpl.setUserId(userInfo.id)
                            viewState.postValue(
                                Content(
                                    SocialAccountNotRegistered(
                                        userInfo,
                                        registrationFlow,
                                    )
                                )
                            )
                        } else {
                            // A null profile and a thrown error both end as an unexpected error,
                            // posted from the coroutine.
                            viewState.postValue(Error(ErrorResponse.Unexpected().toViewModelErrorResponse()))
                        }
                    } catch (error: Throwable) {
                        viewState.postValue(Error(ErrorResponse.Unexpected(error).toViewModelErrorResponse()))
                    }
                }
            }
            is GoogleProvider -> {
                // A null UserInfo throws here. Inside authenticateUser's doOnSuccess, the second
                // onErrorResumeNext turns that throw into a Failure.
                userInfo?.let {
                    viewState.postValue(
                        Content(
                            SocialAccountNotRegistered(
                                it,
                                registrationFlow,
                            )
                        )
                    )
                }
                    ?: throw IllegalArgumentException("Required value was null.")
            }
            else -> {
                // An email login (EmptyProvider) that reaches this path throws as well.
                throw IllegalArgumentException("$registrationFlow is not social")
            }
        }
    }

    /**
     * Sets the boolean preference under this key to true; no view state changes.
     */
    override fun clearErrors() {
        preferencesProvider.putBoolean(key = "TutorialActivity\$Show", value = true)
    }

    override fun setButtonEnabled(button: Boolean) {
        this.isPasswordValid = button
    }

    /**
     * Returns whatever setButtonEnabled stored last, and false before any call.
     */
    override fun isButtonEnabled(): Boolean {
        return isPasswordValid
    }

    override fun getCountryId(): Int? {
        return selectedCountryId
    }

    /**
     * Calls the roles provider synchronously on the caller's thread.
     */
    override fun getUserRoles(): List<UserRoleEntity> {
        return getRoleListUC.invoke()
    }

    /**
     * Returns the list itself when it is not empty and null otherwise, which picks the branch in
     * setLoading.
     */
    private fun List<Country>.hasCountries(): List<Country>? {
        return this.takeIf { it.isNotEmpty() }
    }

    /**
     * A cached list is shown at once as CountriesReceived(list, loading, true) through setValue,
     * so this must run on the main thread. Otherwise the use case is queried. For example,
     * setLoading(false) with an empty cache shows Loading, then CountriesReceived(list, false,
     * false).
     */
    override fun setLoading(loading: Boolean) {
        countries.hasCountries()?.let { nonEmptyCountryList ->
            viewState.value = Content(CountriesReceived(nonEmptyCountryList, loading, true))
        }
            ?: run {
                // When loading is true, no Loading state is shown and the flag is only carried
                // into CountriesReceived.
                if (!loading) showLoading()
                getCountryListUC.invoke(Country::class)
                    .onErrorResumeNext { error ->
                        Single.just(Failure(CountryListError.Unexpected(error)))
                    }
                    .subscribeOn(subscribeScheduler)
                    .map { output ->
                        when (output) {
                            is Failure -> Error(output.error.toViewModelErrorResponse())
                            is Success -> {
                                // Clearing first keeps a repeated fetch from adding the entries
                                // twice. The same list object is the one handed to
                                // CountriesReceived.
                                countries.clear()
                                countries.addAll(output.value)
                                Content(CountriesReceived(countries, loading, false))
                            }
                        }
                    }
                    .observeOn(observeScheduler)
                    .subscribe { state ->
                        viewState.value = state
                    }
                    .addTo(disposables)
            }
    }

    /**
     * Returns null before the first fetch and for any position out of range; for example, position
     * 3 of a three-entry list gives null.
     */
    override fun getCountryAt(position: Int): Country? = countries.getOrNull(position)
    override fun showPasswordMismatch(email: String, password: String) {
        // The strong-password check is skipped for login. With errors, they are posted together as
        // MultipleErrors. With an empty set, an email login starts under EmptyProvider.
        val errors = checkData(email, password, true).takeIf { it.isNotEmpty() }
        errors?.let { viewState.postValue(ViewState.MultipleErrors(it.toCollection(ArrayList()))) }
            ?: EmptyProvider.let {
                postContent(WaitingAuth(it))
                authenticateUser(
                    AuthenticateUserInput(
                        email = email,
                        password = password,
                        userAgent = userAgent,
                        authProvider = it.providerName,
                    ),
                    it
                )
            }
    }

    /**
     * Collects every failed check, so an invalid email with a rejected password gives two errors
     * and valid input gives an empty set. bypassStrongPasswordCheck goes unchanged to
     * checkPasswordUC.
     */
    override fun checkData(
        email: String,
        password: String,
        bypassStrongPasswordCheck: Boolean,
    ): Set<LoginError> {
        val errors = mutableSetOf<LoginError>()

        if (!email.isEmail()) errors.add(LoginError.InvalidMailError())
        if (!checkPasswordUC.invoke(password, bypassStrongPasswordCheck)) {
            errors.add(LoginError.InvalidPasswordError())
        }

        return errors
    }

    /**
     * Runs the unfiltered Google login without a feature-flag check and sends only the access
     * token to authenticateUser. Any Failure is posted as a translated error.
     */
    override fun clearInputs() {
        postContent(WaitingAuth(GoogleProvider.GoogleUnfilteredProvider))
        googleManager.login()
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { response ->
                when (response) {
                    is Success -> {
                        val authMethod = GoogleUnfilteredProvider
                        authenticateUser(
                            AuthenticateUserInput(
                                googleToken = response.value.accessToken,
                                userAgent = userAgent,
                                authProvider = authMethod.providerName,
                            ),
                            authMethod,
                            response.value,
                        )
                    }
                    else -> {}
                }
            }.observeOn(observeScheduler)
            .subscribe { response ->
                when (response) {
                    is Failure -> {
                        postError(response.error.toViewModelErrorResponse())
                    }
                    else -> {}
                }
            }.addTo(disposables)
    }

    /**
     * First clears the tokens, userId and provider left by an earlier attempt, then stores this
     * attempt's values. This order lets fillSocialAccountInfo and registerUser see the provider of
     * the current attempt.
     */
    fun authenticateUser(
        authData: AuthenticateUserInput,
        loginProvider: LoginProvider,
        userInfo: UserInfo? = null,
    ) {
        navigateNext()
        setFacebookToken(authData.facebookToken)
        setGoogleToken(authData.googleToken)
        registrationFlow = loginProvider
        authenticateUserUC.invoke(authData, AuthResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .doOnSuccess {
                when {
                    // This is only a side effect: the Failure still reaches the map below and
                    // becomes an Error state as well.
                    it is Failure && it.error is AuthenticateUserError.SocialAccountNotRegistered -> {
                        fillSocialAccountInfo(userInfo)
                    }
                }
            }
            .onErrorResumeNext {
                // This second recovery catches exceptions thrown by the doOnSuccess step above and
                // turns them into an unexpected Failure.
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }.subscribeOn(subscribeScheduler)
            .map { authResponse ->
                when (authResponse) {
                    is Failure -> Error(
                        if (authResponse.error is GoogleManagerError.Canceled.OneTap) {
                            // Only a filtered one-tap attempt gets WrappedFilteredError with its
                            // filter flag; every other provider gets the normal translation.
                            when (loginProvider) {
                                is GoogleFilteredProvider -> {
                                    WrappedError.WrappedFilteredError(
                                        loginProvider.filterByAuthorizedAccounts,
                                        authResponse.error
                                    )
                                }

                                else -> authResponse.error.toViewModelErrorResponse()
                            }
                        } else {
                            authResponse.error.toViewModelErrorResponse()
                        }
                    )
                    is Success -> {
                        // Offer to store the credentials of a successful email login
                        if (loginProvider is EmptyProvider && flagSystemManager.isTestFeatureEnabled()) {
                            // Credentials are stored only when both values are non-empty, and this
                            // runs inside map on the subscribe scheduler.
                            val email = authData.email
                            val password = authData.password
                            if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                                googleManager.savePassword(email, password)
                            }
                        }
                        // The session cookie from the response goes into LoggedIn together with
                        // the provider.
                        Content(
                            AuthenticatedState.LoggedIn(
                                loginProvider,
                                authResponse.value.cookie,
                            ),
                        )
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }
            .addTo(disposables)
    }

    override fun setUserRoleId(id: Int?) {
        selectedRoleId = id
    }

    override fun setCountryId(id: Int?) {
        selectedCountryId = id
    }

    /**
     * Delegates to rxDelegate; onCleared clears the same disposables.
     */
    override fun disposeSubscriptions() {
        rxDelegate.disposeSubscriptions()
    }

    /**
     * These parameters hide the scheduler properties of the same name, so the schedulers the
     * caller passes are used.
     */
    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit,
    ) {
        rxDelegate.observeWith(
            observable,
            observeScheduler,
            subscribeScheduler,
            action
        )
    }

    /**
     * Shows Content(Failed) synchronously, so this must be called on the main thread. On success,
     * Registered takes registrationFlow as it stands when the response is mapped.
     */
    override fun registerUser(input: RegisterUserInput) {
        viewState.value = Content(Failed)
        registerUserUC.invoke(input, AuthResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .map { output ->
                when (output) {
                    is Failure -> Error(output.error.toViewModelErrorResponse())
                    is Success -> Content(AuthenticatedState.Registered(registrationFlow, output.value.cookie))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }.addTo(disposables)
    }

    /**
     * Same pattern as registerUser, but success maps to Idle and carries no cookie.
     */
    override fun validateRegistration(input: ValidateUserRegistrationInput) {
        viewState.value = Content(Failed)
        validateUserRegistrationUC.invoke(input)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .map { output ->
                when (output) {
                    is Failure -> Error(output.error.toViewModelErrorResponse())
                    is Success -> Content(Idle)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }.addTo(disposables)
    }

    /**
     * Returns userId, the Facebook profile id set in fillSocialAccountInfo, or null after
     * navigateNext.
     */
    override fun getEmail(): String? {
        return userId
    }

    /**
     * Returns the stored Facebook token.
     */
    override fun getUserName(): String? {
        return facebookToken
    }

    override fun getGoogleToken(): String? {
        return googleToken
    }

    /**
     * Resets all per-attempt state; authenticateUser calls it before storing new values.
     */
    override fun navigateNext() {
        setFacebookToken(null)
        setUserId(null)
        setGoogleToken(null)
        registrationFlow = EmptyProvider
    }

    /**
     * Shows HomeState.Loading as content, not ViewState.Loading. It then calls validateEmailUC and
     * maps success to Initial.
     */
    override fun showEmailError(email: String) {
        viewState.value = Content(HomeState.Loading)
        validateEmailUC.requestPasswordReset(email)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }
            .subscribeOn(subscribeScheduler)
            .map { output ->
                when (output) {
                    is Failure -> Error(output.error.toViewModelErrorResponse())
                    is Success -> Content(Initial)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }
            .addTo(disposables)
    }

    /**
     * These setters are public, so any caller can overwrite what the getters above return.
     */
    fun setFacebookToken(facebookToken: String?) {
        this.facebookToken = facebookToken
    }

    fun setGoogleToken(googleToken: String?) {
        this.googleToken = googleToken
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /**
     * Wraps each listed domain error in the matching LoginError or WrappedError. Any other
     * ErrorResponse is returned unchanged, so unexpected errors reach the view as they are.
     */
    private fun ErrorResponse.toViewModelErrorResponse(): ErrorResponse = when (this) {
        is AuthenticateUserError.NotAuthenticated -> {
            LoginError.NotAuthenticatedError(this)
        }
        is AuthenticateUserError.TooManyLoginAttempts -> {
            LoginError.TooManyLoginAttemptsError(this)
        }
        is AuthErrorResponse.GenericBadRequestError -> {
            LoginError.EmailNotValidatedError(this)
        }
        is AuthErrorResponse.InvalidLinkError -> {
            LoginError.EmailInvalidError(this)
        }
        is AuthErrorResponse.ExpiredLinkError -> {
            LoginError.EmailAlreadyInUseError(this)
        }
        is CountryListError.Unexpected -> {
            LoginError.CountriesNotFoundError(this)
        }
        is RegisterUserError.UserNotRegistered -> {
            LoginError.UserNotRegisteredError(this)
        }
        is ValidateUserRegistrationError.RegistrationNotValidated -> {
            LoginError.RegistrationNotValidatedError(this)
        }
        is GoogleManagerError.Canceled.Login -> {
            WrappedError.WrappedCauseError(this)
        }
        else -> {
            this
        }
    }

    /**
     * clear() disposes every subscription added so far; the ViewModel framework cancels
     * viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Collects consent updates for as long as viewModelScope lives. Each value is pushed to the
     * tracking web view, which is then reloaded; the returned Job is not kept.
     */
    private fun observeJavascriptConsent(): Job = viewModelScope.launch {
        consentManager.observeJavascript().collect {
            Log.d(
                "OneTrustPlanner",
                "Setting Consent Javascript from Onboarding to Tracking Webview: $it"
            )
            analyticsUtils.trackInWebView(it)
            analyticsUtils.reloadTrackingWebView()
        }
    }

    /**
     * Stores the credentials only when the test feature flag is on, the same gate authenticateUser
     * uses.
     */
    override fun savePassword(email: String, password: String) {
        if (flagSystemManager.isTestFeatureEnabled()) {
            googleManager.savePassword(email, password)
        }
    }
}
