/*
 * Runs a login screen offering Facebook, Google and email sign-in. Each attempt is handed to an
 * injected view model, and the screen reacts to the states the view model publishes. Button clicks
 * are ignored while the loading flag is set. Incoming states go through showLoading, which sets
 * that flag and the per-button spinners, and then through handleResult or showError, which end the
 * flow. A cookie result is returned to the host activity, which is then finished; other outcomes
 * go to the callback passed to create. A password-reset screen launched through an activity result
 * contract writes the returned email back into the email field.
 */
package login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import auth.flow.AuthType

import inbox.callback.BackPressListener

import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithAction
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import config.server.ServerConfig

import databinding.FragmentLoginBinding

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.managers.Cookies

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import auth.reset.ResetPasswordContract

import resources.R

import app.login.result.AuthResult
import app.login.result.AuthState

import app.tracking4.LoginTracker

import app.login.LoginViewModel
import app.login.LoginViewModelImpl

internal class LoginFragment : Fragment(), BackPressListener {
  companion object {
    /**
     * Sets the values straight into instance fields, not into the fragment's arguments Bundle.
     */
    fun create(
      source: String?,
      extraParams: Map<String, String>?,
      resultCallback: ((UserInfo?, AuthType) -> Unit)?
    ) = LoginFragment().apply {
      this.source = source
      this.extraParams = extraParams
      this.resultCallback = resultCallback
    }
  }

  /**
   * Present only between onCreateView and onDestroyView. Every use goes through a safe call, so a
   * late callback does nothing.
   */
  private var binding: FragmentLoginBinding? = null
  private var source: String? = null
  private var extraParams: Map<String, String>? = null
  private var resultCallback: ((UserInfo?, AuthType) -> Unit)? = null
  /**
   * True only while showLoading holds a non-null AuthType. handleBackPress reads it both to
   * consume back presses and to block new login clicks.
   */
  private var loading: Boolean = false

  private val environment: ServerConfig by inject()
  private val analyticsUtils: AnalyticsUtils by inject()
  /**
   * Both managers are resolved with the hosting activity, so they must not be first used before
   * the fragment is attached. viewModel resolves them when it is first accessed.
   */
  private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
  private val googleManager: GoogleManager by inject { parametersOf(requireActivity()) }
  private val viewModel: LoginViewModel by viewModel<LoginViewModelImpl> {
    parametersOf(facebookManager, googleManager)
  }
  private val facebookLoginEnabled: Boolean by inject(named("isFacebookLoginEnabled"))
  /**
   * Registered as a property initializer so that registration happens while the fragment is being
   * created.
   */
  private val resultLauncher = registerForActivityResult(ResetPasswordContract()) { email ->
    fillEmail(email)
  }

  // Consumes back presses while a login is in progress
  override fun handleBackPress(): Boolean = loading

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Runs on every view creation, so returning to this fragment from the back stack tracks the
    // page again.
    trackLoginPage()
    return FragmentLoginBinding.inflate(inflater, container, false).also { binding = it }.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.bindViews()
    observeViewState()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  private fun FragmentLoginBinding.bindViews() {
    setupSubtitle(subtitle)

    // Hides the button only; its click listener below is still set.
    loginFacebook.visibleOrGone(facebookLoginEnabled)
    loginFacebook.setSafeOnClickListener {

      // The event is tracked before the loading check, so it is sent even when the click is then
      // ignored.
      analyticsUtils.trackInWebView(
        LoginTracker.facebookLoginEvent(source)
      )

      // Checks the fragment-wide loading flag, like the other buttons.
      activity
        ?.takeIf { !handleBackPress() }
        ?.let { viewModel.loginWithFacebook(it) }
    }
    loginGoogle.setSafeOnClickListener {

      analyticsUtils.trackInWebView(
        LoginTracker.googleLoginEvent(source)
      )

      activity
        ?.takeIf { !handleBackPress() }
        ?.let { viewModel.loginWithGoogle(it) }
    }
    loginResetPassword.setSafeOnClickListener {

      // Passes extraParams, or an empty map when they are null, as the contract input.
      resultLauncher.takeIf { !handleBackPress() }
        ?.launch(extraParams.orEmpty())
    }
    loginButton.setSafeOnClickListener {
      viewModel.takeIf { !handleBackPress() }
        ?.loginWithEmail(
          loginEmail.getText(),
          loginPassword.getText(),
          source
        )
    }
    context?.hideKeyboardWhenTapOutside(root)
    // Reuses the login button's click, so the keyboard's done action goes through the same loading
    // check.
    loginPassword.onDoneActionClick = {
      loginButton.performClick()
    }
  }

  private fun setupSubtitle(view: TextView) {
    val registerText = view.context.getString(R.string.login_subtitle_action)
    // registerText is inserted into the subtitle string, and styleWithAction styles that substring
    // and makes it tappable.
    val fullText = view.context.getString(R.string.login_subtitle, registerText)
    view.styleWithAction(
      fullText,
      registerText,
      false,
      true,
      R.style.LoginSubtitleAction,
      {
        analyticsUtils.trackInWebView(
          """ga_trackEventAll('SignUpTracking', 'a-step1', 'd-mobile_app+s-layer+native', 0, 1);"""
        )

        // Returns no user info with AuthType.EMAIL, unless a login is in progress.
        resultCallback?.takeIf { !handleBackPress() }
          ?.invoke(null, AuthType.EMAIL)
      }
    )
  }

  private fun trackLoginPage() {
    // The url joins webBaseUrl with the same path that is passed separately.
    analyticsUtils.trackInWebView(
      NativeDataTracking(
        title = "Log in",
        url = "${environment.webBaseUrl()}/users-login.php",
        path = "/users-login.php",
        reduced = "/mobile_app/users-login.php",
        customDimensions = extraParams,
        contentGroups = LoginTracker.CONTENT_GROUP
      ).getJavascript()
    )
  }

  private fun fillEmail(email: String?) {
    binding?.loginEmail
      ?.setText(email)
  }

  private fun observeViewState() {
    // Bound to viewLifecycleOwner, so updates stop at onDestroyView. A Content whose value is not
    // an AuthState is ignored. Any other state clears loading.
    viewModel.viewState.observe(viewLifecycleOwner) { state ->
      when (state) {
        is ViewState.Error<*> -> showError(state.error)
        is ViewState.MultipleErrors<*> -> state.errors.forEach {
          (it as? Throwable)?.let { error ->
            showError(
              error
            )
          }
        }
        is ViewState.Content<*> -> (state.value as? AuthState)?.let(::handleResult)
        else -> showLoading(null)
      }
    }
  }

  private fun handleResult(authState: AuthState) {
    // Resets every spinner first. A TypeOnlyAuthState then turns on only its own: GOOGLE sets
    // loginGoogle loading and loading to true.
    showLoading(null)
    when (authState) {
      is AuthState.TypeOnlyAuthState -> {
        showLoading(authState.authType)
      }

      is AuthState.CookieAuthState -> {
        activity?.apply {
          // Copies each cookie field into a new Cookies under the key "resultAuthCookies". The
          // activity then finishes with RESULT_OK.
          setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(
              "resultAuthCookies",
              Cookies(
                phpSessionId = authState.cookies.phpSessionId,
                uc = authState.cookies.uc,
                tkwwAccessToken = authState.cookies.tkwwAccessToken,
                tkwwRefreshToken = authState.cookies.tkwwRefreshToken,
                userId = authState.cookies.userId,
                userType = authState.cookies.userType
              )
            )
          })
          finish()
        }
      }

      else -> Unit
    }
  }

  /**
   * Exactly one button spins for a given type: EMAIL sets only loginButton. null clears all three
   * and loading.
   */
  private fun showLoading(authType: AuthType?) {
    setLoading(authType != null)
    binding?.apply {
      loginFacebook.isLoading = authType == AuthType.FACEBOOK
      loginGoogle.isLoading = authType == AuthType.GOOGLE
      loginButton.isLoading = authType == AuthType.EMAIL
    }
  }

  private fun showError(e: Throwable) {
    showLoading(null)

    // UnknownFailure marks the email field and NetworkFailure marks the password field.
    // AuthenticatedResult comes in as an error but forwards its user info and type to
    // resultCallback. Server, validation and unexpected failures each show a one-button dialog,
    // and any other throwable is ignored.
    when (e) {
      is AuthResult.UnknownFailure -> binding?.loginEmail?.error = getString(R.string.login_email_error)
      is AuthResult.NetworkFailure -> binding?.loginPassword?.error = getString(R.string.login_password_error)
      is AuthResult.AuthenticatedResult -> resultCallback?.invoke(e.userInfo, e.authType)
      is AuthResult.ServerFailure -> context?.buildAlertDialog(
        title = R.string.login_server_error,
        positiveButton = AlertDialogButton(title = R.string.dialog_accept)
      )?.show()

      is AuthResult.ValidationFailure -> context?.buildAlertDialog(
        title = R.string.login_validation_error,
        positiveButton = AlertDialogButton(title = R.string.dialog_accept)
      )?.show()

      is ErrorResponse.Unexpected -> context?.buildAlertDialog(
        title = R.string.login_unexpected_error,
        positiveButton = AlertDialogButton(title = R.string.dialog_accept)
      )?.show()

      else -> Unit
    }
  }

  private fun setLoading(loading: Boolean) {
    this.loading = loading
  }
}
