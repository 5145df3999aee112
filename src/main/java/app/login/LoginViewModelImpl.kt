/*
 * Drives the login screen for Google, email and Facebook sign-in and reports each attempt as
 * ViewState values on one shared LiveData. Each entry point first posts a TypeOnlyAuthState naming
 * the provider. It then gets a credential (Google through an Rx Single, Facebook through a
 * coroutine, email after local checks) and passes an AuthenticateUserInput to authenticate. That
 * method runs the use case and posts either a CookieAuthState or an error. An unregistered Google
 * or Facebook account is diverted so that it posts the provider's user info instead. Rx
 * subscriptions go into the delegated disposables, which onCleared clears, and coroutines are tied
 * to viewModelScope.
 */
package app.login

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.authenticate.AuthenticateUserError
import auth.authenticate.AuthenticateUserUseCase
import app.login.result.AuthResult
import app.login.result.AuthState
import app.password.CheckPasswordUseCase
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import app.tracking4.LoginTracker
import auth.flow.AuthType
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.facebook.AccessToken
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

/**
 * The subscribe and observe schedulers and the disposables container used below come from the
 * delegated Disposer.
 */
class LoginViewModelImpl(
    private val facebookManager: FacebookManager,
    private val googleManager: GoogleManager,
    private val authenticateUserUseCase: AuthenticateUserUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val userAgent: String?,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), LoginViewModel,
    Disposer by RxViewModelDelegate() {

    /**
     * A single backing LiveData is shared by every login path, so the latest post from any path
     * replaces the screen state.
     */
    private val viewStateLiveData: MutableLiveData<ViewState?> by lazy { MutableLiveData() }

    /**
     * The override is narrowed to MutableLiveData, so callers that hold the concrete type can also
     * write to it.
     */
    override val viewState: MutableLiveData<ViewState?>
        get() = viewStateLiveData

    override fun loginWithGoogle(activity: Activity) {
        // The provider type is posted before any network work, so the view knows which login is in
        // progress.
        postContent(AuthState.TypeOnlyAuthState(AuthType.GOOGLE))

        // Thrown errors are turned into Failure values, so a failed Google login always reaches
        // subscribe as data rather than as an Rx error.
        googleManager.login()
            .onErrorResumeNext { throwable ->
                Single.just(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(this.subscribeScheduler)
            .doOnSuccess { result ->
                if (result is Success) {
                    val idToken = result.value.accessToken
                    // On a successful Google login, a separate authentication chain starts from
                    // here, and that chain posts its own result. The Google user info is passed
                    // along so that an unregistered account can be shown afterwards.
                    authenticate(
                        AuthenticateUserInput(
                            userAgent = userAgent,
                            googleToken = idToken,
                            type = AuthType.GOOGLE.type
                        ),
                        result.value
                    )
                }
            }
            .observeOn(this.observeScheduler)
            .subscribe { result ->
                if (result is Failure) {
                    // When the user cancels, null is posted to clear the in-progress state instead
                    // of showing an error.
                    if (result.error is GoogleManagerError.Canceled) {
                        viewStateLiveData.postValue(null)
                    } else {
                        postError(result.error)
                    }
                }
            }
            .addTo(disposables)
    }

    override fun loginWithEmail(email: String, password: String, loginLayer: String?) {
        // Both checks always run, so one submission can report an email error and a password error
        // together.
        val inputError = validateInput(email, password)
        if (inputError.isNotEmpty()) {
            // On invalid input, no provider state is posted and no request is made.
            viewStateLiveData.postValue(ViewState.MultipleErrors(ArrayList(inputError)))
        } else {
            postContent(AuthState.TypeOnlyAuthState(AuthType.EMAIL))
            authenticate(
                AuthenticateUserInput(
                    password = password,
                    username = email,
                    userAgent = userAgent,
                    type = AuthType.EMAIL.type
                )
            )
            // Tracking fires once the authentication chain has been set up, not when it succeeds,
            // because authenticate returns before the request finishes.
            analyticsUtils.trackInWebView(LoginTracker.loginLayerEvent(loginLayer))
        }
    }

    override fun loginWithFacebook(activity: Activity) {
        postContent(AuthState.TypeOnlyAuthState(AuthType.FACEBOOK))
        // facebookManager.login is awaited inside the ViewModel's coroutine scope, so it is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // A null session is treated as an unexpected error rather than as a cancellation.
                facebookManager.login()?.let { facebookSession ->
                    authenticate(
                        AuthenticateUserInput(
                            userAgent = userAgent,
                            facebookToken = facebookSession.token,
                            type = AuthType.FACEBOOK.type
                        )
                    )
                } ?: postError(ErrorResponse.Unexpected().toViewModelError())
            } catch (error: Throwable) {
                // Only a cancellation clears the state; every other throwable is wrapped as
                // ErrorResponse.Unexpected.
                if (error is FacebookManagerError.Canceled) {
                    viewStateLiveData.postValue(null)
                } else {
                    postError(ErrorResponse.Unexpected(error).toViewModelError())
                }
            }
        }
    }

    /**
     * Runs the use case for any provider. The Rx chain maps the use case result to a ViewState and
     * assigns it with setValue, which LiveData allows only on the main thread, so observeScheduler
     * has to deliver there.
     */
    private fun authenticate(
        authInput: AuthenticateUserInput,
        googleUserInfo: UserInfo? = null
    ) {
        // The provider is recovered from the input's type string, and an unmatched value falls
        // back to EMAIL. For example, an input built with AuthType.FACEBOOK.type yields FACEBOOK.
        val authType = AuthType.values().find { it.type == authInput.type } ?: AuthType.EMAIL

        authenticateUserUseCase(authInput, AuthResponse::class)
            .onErrorResumeNext { error ->
                Single.just(Failure(ErrorResponse.Unexpected(error)))
            }
            .doOnSuccess { result ->
                if (result is Failure) {
                    val error: ErrorResponse = result.error
                    // Only unregistered social accounts are intercepted, and only for Facebook and Google.
                    if (error is AuthenticateUserError.SocialAccountNotRegistered) {
                        // Only Facebook and Google are intercepted. The second onErrorResumeNext
                        // after this block turns anything thrown here, such as the requireNotNull
                        // failure, into an Unexpected Failure.
                        when (authType) {
                            AuthType.FACEBOOK -> linkFacebookAccount()
                            AuthType.GOOGLE -> {
                                // A Google path that never passed its user info would throw here.
                                val userInfo = requireNotNull(googleUserInfo)
                                viewStateLiveData.postValue(
                                    ViewState.Error(
                                        AuthResult.AuthenticatedResult(userInfo, AuthType.GOOGLE)
                                    )
                                )
                            }
                            else -> { /* No interception */ }
                        }
                    }
                }
            }
            .onErrorResumeNext { error ->
                Single.just(Failure(ErrorResponse.Unexpected(error)))
            }
            .subscribeOn(this.subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> {
                        // On success, the cookie from AuthResponse is posted together with the
                        // resolved provider type.
                        val cookie = result.value.cookie
                        ViewState.Content(AuthState.CookieAuthState(authType, cookie))
                    }
                }
            }
            .observeOn(this.observeScheduler)
            .subscribe { state -> viewStateLiveData.value = state }
            .addTo(disposables)
    }

    /**
     * Fetches profile data for the current Facebook SDK access token and posts it as an
     * AuthenticatedResult. A null result or a thrown error becomes an Unexpected error.
     */
    private fun linkFacebookAccount() {
        viewModelScope.launch {
            try {
                facebookManager.getUserInfo(AccessToken.getCurrentAccessToken())?.let { userInfo ->
                    viewStateLiveData.postValue(
                        ViewState.Error(AuthResult.AuthenticatedResult(userInfo, AuthType.FACEBOOK))
                    )
                } ?: postError(ErrorResponse.Unexpected().toViewModelError())
            } catch (error: Throwable) {
                postError(ErrorResponse.Unexpected(error).toViewModelError())
            }
        }
    }

    /**
     * Returns an empty list when both the email format and the legacy password check pass.
     * Otherwise it returns one AuthResult per failed check.
     */
    private fun validateInput(email: String, password: String): MutableList<AuthResult> {
        val inputError = mutableListOf<AuthResult>()
        if (!email.isEmail()) {
            inputError.add(AuthResult.UnknownFailure())
        }
        if (!checkPasswordUseCase(password, isLegacy = true)) {
            inputError.add(AuthResult.NetworkFailure())
        }
        return inputError
    }

    /**
     * Only Server and Validation errors from the use case are wrapped in AuthResult types; every
     * other ErrorResponse passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is AuthenticateUserError.Server -> AuthResult.ServerFailure(this)
            is AuthenticateUserError.Validation -> AuthResult.ValidationFailure(this)
            else -> this
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Clearing the disposables stops pending Rx chains from posting to the LiveData after the
        // ViewModel is gone.
        disposables.clear()
    }

    /**
     * postValue is used so this helper can be called from background threads and coroutine
     * callbacks.
     */
    private fun postContent(content: Any) =
        viewStateLiveData.postValue(ViewState.Content(content))

    /**
     * Wraps any Throwable, including ErrorResponse values, in ViewState.Error using a
     * thread-agnostic post.
     */
    private fun postError(error: Throwable) =
        viewStateLiveData.postValue(ViewState.Error(error))

}
