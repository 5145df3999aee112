/*
 * Hosts the login or signup web page and connects its JavaScript to native callbacks. Construction
 * sets the event listener, attaches the logged-in callback to the injected proxy, then calls
 * initialize(). getInitialUrl picks the page from openSignup, configureWebView passes setup to the
 * shared configure function, and bindWebView resets the proxy, fills its callback slots from the
 * constructor lambdas and exposes it to the page as androidAppUsersProxy. The connection error
 * view is created on the first showConnectionError call, added to the parent layout and reused;
 * hideConnectionError does nothing before then.
 */
package app.login2

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.flags.FeatureFlags
import app.webbridge.LoginJavascriptProxy
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import config.server.ServerConfig
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import webconfig.configure
import web.CommonWebUtils
import webview.WebViewEventListener
import webview.WebViewModel

class LoginWebView(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onUserHasLoggedListener: (() -> Unit)?,
    onWebViewEventListener: WebViewEventListener?,
    private val onFacebookHasRequest: (() -> Unit)?,
    private val onFacebookHasRequestWithCallback: ((String?) -> Unit)?,
    private val onGoogleHasRequest: (() -> Unit)?,
    private val onGoogleHasRequestWithCallback: ((String?) -> Unit)?,
    private val openSignup: Boolean,
    private val endpointsConfig: ServerConfig,
    private val networkManager: NetworkManager,
    private val flagSystemManager: FeatureFlags,
    private val commonWebUtils: CommonWebUtils,
    private val preferencesProvider: PreferencesProvider,
    private val onUpdateUserAgent: (String) -> Unit,
    override val onTrackNative: ((String) -> Unit)?,
    override val onShowPostSignupLayer: ((String) -> Unit)?
) : WebViewModel(
    context,
    flagSystemManager,
    commonWebUtils,
    preferencesProvider,
    onUpdateUserAgent
), KoinComponent, LoginBridge {
    /**
     * Starts false for each new view; the code here never changes it.
     */
    override var userHasLoggedInformed: Boolean = false

    /**
     * Resolved through Koin on first access, which is the bindUserLoggedListener call made from
     * the init block.
     */
    private val javascriptProxyLoginWebView: LoginJavascriptProxy by inject()

    /**
     * Runs after the constructor properties are set, so the callbacks and the injected proxy are
     * usable, and the logged-in callback is bound before initialize() is called.
     */
    init {
        setOnWebViewEventListener(onWebViewEventListener)
        bindUserLoggedListener()
        initialize()
    }

    /**
     * Stays unset until showConnectionError first runs, which is why both the show and hide
     * methods check isInitialized.
     */
    private lateinit var connectionErrorView: ConnectionErrorView


    /**
     * Asks the page to evaluate verificaComSession() and hand the result back through the proxy
     * registered under androidAppUsersProxy.
     */
    fun sendVerificaComSessionResult() {
        runJavascript("androidAppUsersProxy.onVerificaComSessionResult(verificaComSession());")
    }

    /**
     * openSignup true loads the signup URL from the server config; false loads the login URL.
     */
    override fun getInitialUrl(): String =
        if (openSignup) endpointsConfig.signupUrl() else endpointsConfig.loginUrl()

    override fun configureWebView() {
        configure(
            this,
            url,
            networkManager,
            flagSystemManager,
            commonWebUtils,
            preferencesProvider,
            onUpdateUserAgent
        )
    }

    @SuppressLint("JavascriptInterface")
    override fun bindWebView() {
        // Clearing first means a repeated bind starts from empty slots; each slot then gets a
        // constructor lambda, which may be null, such as the Facebook request lambda going into
        // errorCallback.
        javascriptProxyLoginWebView.clearCallbacks()
        javascriptProxyLoginWebView.readyCallback = onUserHasLoggedListener
        javascriptProxyLoginWebView.errorCallback = onFacebookHasRequest
        javascriptProxyLoginWebView.bannerCallback = onFacebookHasRequestWithCallback
        javascriptProxyLoginWebView.focusCallback = onGoogleHasRequest
        javascriptProxyLoginWebView.backCallback = onGoogleHasRequestWithCallback
        javascriptProxyLoginWebView.bind()
        // This name must match the object the page scripts call, as in the script run by
        // sendVerificaComSessionResult.
        addJavascriptInterface(javascriptProxyLoginWebView, "androidAppUsersProxy")
    }

    fun hideConnectionError() {
        if (::connectionErrorView.isInitialized) {
            connectionErrorView.hide()
        }
    }

    /**
     * The same assignment is repeated in bindWebView after the proxy's callbacks are cleared.
     */
    fun bindUserLoggedListener() {
        javascriptProxyLoginWebView.readyCallback = onUserHasLoggedListener
    }

    fun showConnectionError() {
        // Built only once: it is bound to this view and the lifecycle owner, and added to the
        // parent only when the parent is a ViewGroup.
        if (!::connectionErrorView.isInitialized) {
            connectionErrorView = ConnectionErrorView(context)
                .also {
                    it.bindLifecycle(this, lifecycleOwner)
                    (this@LoginWebView.parent as? ViewGroup)?.addView(it)
                }
        }

        // Tracking text for the error, built from this view's name and its current url plus fixed
        // arguments.
        val chatErrorMessage = DonutWorryTrackingFormatter().formatWebViewErrorMessage(
            true,
            "LoginWebView",
            url,
            -111,
            ""
        )
        // If the margin-based display throws IllegalAccessException, the plain show is used with
        // the same tracking text.
        try {
            connectionErrorView.showWithMargins(
                showSplitButtons = true,
                topMarginDp = 0f,
                bottomMarginDp = 0f,
                trackingInfo = chatErrorMessage
            )
        } catch (e: IllegalAccessException) {
            connectionErrorView.show(true, chatErrorMessage)
        }
    }
}
