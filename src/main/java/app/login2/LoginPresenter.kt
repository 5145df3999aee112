/*
 * Runs a login dialog built around a WebView. It decides which URLs load in place, which open in
 * ExternalActivity and which are held back while offline, and it runs Facebook and Google sign-in
 * when the page asks for it. A social login either loads a server URL carrying the token or calls
 * the page's socialLoginDone script with the token, a provider digit and an encoded callback. Page
 * start, load-request and load events share pendingUrl. After each load, a 500 ms timer hops back
 * to the UI thread to clear the loading state and re-check the URL.
 */
package app.login2

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.Toast
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import config.server.ServerConfig
import json.JsonSerializer
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Single
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.features.external.activities.ExternalActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import resources.StringResources
import session.PageUrlStore
import webview.WebClientFactory

class LoginPresenter(
    private val coroutineScope: CoroutineScope,
    private val view: LoginView,
    private val endpointsConfig: ServerConfig,
    private val urlsProvider: PageUrlStore,
    private val webUtils: WebUtils,
    private val networkManager: NetworkManager,
    private val onUserHasLoggedListener: () -> Unit,
    private val onLoginDialogManuallyClosedListener: (() -> Unit)?
) : LoginDialogCallbacks, DialogInterface.OnKeyListener, WebClientFactory, KoinComponent {

    /**
     * Set by onPageLoadRequested, which also handles each offline navigation, and cleared when a
     * page starts or an online navigation is checked; onPageLoaded compares the loaded URL with
     * it.
     */
    private var pendingUrl: String? = null
    /**
     * One Timer serves every page load; its tasks run on the timer's own thread, which is why
     * onPageLoaded posts back through runOnUiThread.
     */
    private val timer = Timer()

    /**
     * Both managers are resolved lazily from Koin on first use, with view.activity as the
     * parameter, so the activity must exist by the first login request.
     */
    private val facebookManager: FacebookManager by getKoin().inject { parametersOf(view.activity) }
    private val googleManager: GoogleManager by getKoin().inject { parametersOf(view.activity) }

    override val onLoginDialogClosed: (() -> Unit)?
        get() = onLoginDialogManuallyClosedListener

    /**
     * Each call starts a fresh Google login. The error mapper turns any thrown error into a
     * Failure value, so the handler always receives a Result on the main thread, along with the
     * callback string the page supplied.
     */
    override val onRedirectUrl: (String?) -> Unit
        get() = { callback ->
            googleManager.login()
                .onErrorResumeNext(GoogleLoginErrorMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GoogleLoginCallbackHandler(this@LoginPresenter, callback))
        }

    override val onFacebookHasRequestWithCallback: (String?) -> Unit
        get() = { url ->
            coroutineScope.launch {
                try {
                    val token = facebookManager.login()
                    if (token != null) {
                        // The callback becomes the third script argument: whatever JsonSerializer
                        // produces for it, or the literal null when the page passed none.
                        val encoded = url?.let { JsonSerializer().serialize(it) }
                        // The Facebook path passes '2' as the second argument, while the Google
                        // callback handler passes '1'.
                        view.evaluateScript("socialLoginDone('${token.token}', '2', $encoded)")
                    } else {
                        showLoginErrorToast()
                    }
                } catch (ex: Throwable) {
                    // A cancelled Facebook login stays silent; any other error, like a null token,
                    // shows the same error toast.
                    if (ex !is FacebookManagerError.Canceled) {
                        showLoginErrorToast()
                    }
                }
            }
        }

    /**
     * Unlike onRedirectUrl, this Google login ends by loading a server URL through
     * GoogleLoginResultHandler rather than calling back into the page script.
     */
    override val onUserLogged: () -> Unit
        get() = {
            googleManager.login()
                .onErrorResumeNext(GoogleLoginErrorMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GoogleLoginResultHandler(this@LoginPresenter))
        }

    /**
     * The constructor's onUserHasLoggedListener is handed out unchanged as the page-load-start
     * callback.
     */
    override val onPageLoadStarted: () -> Unit
        get() = onUserHasLoggedListener

    override val webClientFactory: WebClientFactory
        get() = this

    override val onFacebookHasRequest: () -> Unit
        get() = {
            coroutineScope.launch {
                try {
                    val token = facebookManager.login()
                    if (token != null)
                        // The token goes into the query string of the Facebook endpoint under
                        // webBaseUrl, and the WebView navigates there.
                        view.loadUrl(endpointsConfig.webBaseUrl() + "/app_facebook.php?access_token=${token.token}")
                    else
                        showLoginErrorToast()
                } catch (ex: Throwable) {
                    if (ex !is FacebookManagerError.Canceled) {
                        showLoginErrorToast()
                    }
                }
            }
        }

    override fun onPageFinished(view: WebView?, url: String?) {
        this.view.setCurrentUrl(url)
        // The current URL is read from the WebView itself rather than taken from the url argument.
        view?.run { handlePageUrl(view.url) }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        this.view.setLoading(true)
        updateNavigationView(url)
        // A page has started, so any load recorded as pending is no longer waiting.
        pendingUrl = null
    }

    override fun onPageLoaded(view: WebView?, url: String?) {
        updateNavigationView(url)
        this.view.showProgress()
        // Give the page a moment before clearing the loading state and re-checking its URL
        timer.schedule(object : TimerTask() {
            override fun run() {
                this@LoginPresenter.view.activity.runOnUiThread { onPageSettled(view) }
            }
        }, 500)
        // The view is told the URL changed only when this load is not the one last recorded as
        // pending.
        if (url != pendingUrl) {
            this.view.onUrlChanged()
        }
    }

    override fun onPageLoadRequested(view: WebView?, url: String?) {
        pendingUrl = url
        this.view.onLoadRequested()
    }

    /**
     * Returning true keeps the WebView from loading the URL. Offline, every navigation is only
     * recorded as pending. Online, http and https hosts equal to coreUrl or ending with it at a dot
     * (so subdomains too) load in place, other hosts open in ExternalActivity, and other schemes are dropped.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) = when {
        // Online, every checked navigation first clears pendingUrl, then the URL is parsed and
        // classified by scheme and host.
        networkManager.isInternetAvailable() -> try {
            pendingUrl = null
            val uri = webUtils.toUrl(url)
            when (uri.protocol) {
                "http", "https" -> when (isCoreHost(uri.host)) {
                    // Returning false lets the WebView load core hosts itself.
                    true -> false
                    else -> {
                        openInExternalActivity(view, url)
                        true
                    }
                }
                else -> true
            }
        } catch (ex: Throwable) {
            // If parsing or classification throws, the raw URL is handed to the system as an
            // intent, and the WebView does not load it.
            url?.let { this.view.activity.sendIntentUrl(it) }
            true
        }
        else -> {
            // Offline, the URL is only recorded and reported through onLoadRequested, and true
            // stops the WebView from trying to load it.
            onPageLoadRequested(view, url)
            true
        }
    }

    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
            when (view.canGoBack()) { true -> { view.navigateBack() } else -> { view.cancel() } }
        }
        // Back is consumed, so the dialog's own back handling never runs; other keys reach the
        // window. Back acts once, on key release, by going back in history or cancelling.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * With coreUrl "example.com", the host "example.com" matches and so does "a.example.com", but
     * "badexample.com" does not, because the suffix must include the dot. With ".example.com",
     * only hosts ending in it match, unless the host equals ".example.com" exactly.
     */
    private fun isCoreHost(host: String): Boolean {
        val core = endpointsConfig.coreUrl()
        return host == core || host.endsWith(if (core.startsWith(".")) core else ".$core")
    }

    /**
     * Returning the presenter means the dialog routes its key events to onKey above.
     */
    override fun getKeyListener() = this

    private fun isExternalUrl(url: String?) = when {
        url.isNullOrEmpty() -> true
        else -> urlsProvider.getLockedUrls().none {
            url.startsWith(endpointsConfig.webBaseUrl() + it.url) && it.getLockMode() in listOf(
                "both",
                "top"
            )
        }
    }

    private fun updateNavigationView(url: String?) {
        val isExternalUrl = isExternalUrl(url)
        // The toolbar shows only for external URLs that are not the app menu page; internal pages
        // and the menu hide it.
        when (isExternalUrl && url?.contains("/app_menu.php") != true) {
            true -> view.showToolbar()
            else -> view.hideToolbar()
        }
    }

    /**
     * The app menu page cancels the dialog. Otherwise the toolbar offers a back step when the page
     * has history and hides its navigation icon when not, also on any exception.
     */
    private fun handlePageUrl(url: String?) {
        val viewLoginDialog = view
        try {
            when {
                url?.contains("/app_menu.php") == true -> viewLoginDialog.cancel()
                viewLoginDialog.canGoBack() -> viewLoginDialog.goBack()
                else -> viewLoginDialog.hideNavigationIcon()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            viewLoginDialog.hideNavigationIcon()
        }
    }

    /**
     * The URL travels under the extra key "ExternalActivity$Url". The WebView's current load is
     * stopped after the activity is started.
     */
    private fun openInExternalActivity(view: WebView?, url: String?) {
        with(Intent(this.view.activity, ExternalActivity::class.java)) {
            this.putExtra("ExternalActivity\$Url", url)
            this@LoginPresenter.view.activity.startActivity(this)
        }
        view?.stopLoading()
    }

    /**
     * Runs on the UI thread from the timer task. Catching here keeps an exception in the view or
     * WebView from escaping the posted runnable.
     */
    private fun onPageSettled(view: WebView?) {
        try {
            this.view.setLoading(false)
            view?.let {
                handlePageUrl(it.url)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Only the Facebook login paths use this toast, and it shows the facebookLoginError string.
     */
    private fun showLoginErrorToast() {
        Toast.makeText(view.activity, view.activity.getString(StringResources.facebookLoginError), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * On success, the Google access token is sent as the idToken query parameter to the app login
     * endpoint under webBaseUrl. Failures show a long toast unless their error is
     * GoogleManagerError.Canceled.
     */
    private class GoogleLoginResultHandler(
        private val presenter: LoginPresenter
    ) : (Result<UserInfo, ErrorResponse>) -> Unit {

        override fun invoke(result: Result<UserInfo, ErrorResponse>) {
            when (result) {
                is Success -> {
                    presenter.view.loadUrl(
                        presenter.endpointsConfig.webBaseUrl() + "/auth/google/login/app?idToken=${result.value.accessToken}"
                    )
                }
                is Failure -> {
                    if (result.error !is GoogleManagerError.Canceled) {
                        Toast.makeText(
                            presenter.view.activity,
                            presenter.view.activity.getString(StringResources.googleLoginError),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Same outcome rules as GoogleLoginResultHandler, except that success hands the token back to
     * the page script with provider digit '1' and the encoded callback, or null.
     */
    private class GoogleLoginCallbackHandler(
        private val presenter: LoginPresenter,
        private val callback: String?
    ) : (Result<UserInfo, ErrorResponse>) -> Unit {

        override fun invoke(result: Result<UserInfo, ErrorResponse>) {
            when (result) {
                is Success -> {
                    val encoded = callback?.let { JsonSerializer().serialize(it) }
                    presenter.view.evaluateScript(
                        "socialLoginDone('${result.value.accessToken}', '1', $encoded)"
                    )
                }
                is Failure -> {
                    if (result.error !is GoogleManagerError.Canceled) {
                        Toast.makeText(
                            presenter.view.activity,
                            presenter.view.activity.getString(StringResources.googleLoginError),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Wraps any error from the Google login as Failure(ErrorResponse.Unexpected(error)) in a
     * one-item Single. The cast widens the value to the Result type the handlers expect, so
     * subscribers never receive onError from the login itself.
     */
    private object GoogleLoginErrorMapper : (Throwable) -> Single<Result<UserInfo, ErrorResponse>> {
        override fun invoke(error: Throwable) =
            Single.just(Failure(ErrorResponse.Unexpected(error)) as Result<UserInfo, ErrorResponse>)
    }
}
