package webview

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.flags.FeatureFlags
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import gm0.BaseViewModel
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import web.CommonWebUtils

/**
 * Base of the app's self-contained web views (such as the log-in web view): a subclass sets the
 * view up ([configureWebView]), binds its JavaScript interfaces ([bindWebView]) and names the first
 * page ([getInitialUrl]); [initialize] runs those steps and loads that page. Page events go to the
 * [WebViewEventListener] given with [setOnWebViewEventListener].
 */
abstract class WebViewModel(
    context: Context,
    flagSystemManager: FeatureFlags,
    commonWebUtils: CommonWebUtils,
    preferencesProvider: PreferencesProvider,
    onUpdateUserAgent: (String) -> Unit
) : NestedScrollWebView(context), BaseViewModel {

    private var eventListener: WebViewEventListener? = null

    abstract fun getInitialUrl(): String

    abstract fun configureWebView()

    abstract fun bindWebView()

    fun setOnWebViewEventListener(listener: WebViewEventListener?) {
        eventListener = listener
    }

    fun initialize() {
        configureWebView()
        bindWebView()
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                eventListener?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                eventListener?.onPageLoaded(view, url)
            }

            @Deprecated("Still the call every WebView makes for a page that cannot be reached")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                eventListener?.onPageLoadRequested(view, failingUrl)
            }

            @Deprecated("The String form is the one the listener takes")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                eventListener?.shouldOverrideUrlLoading(view, url) ?: false
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                eventListener?.onPageFinished(view, title)
            }
        }
        loadUrl(getInitialUrl())
    }

    /** Runs [script] in the page, on the main thread. */
    fun runJavascript(script: String) {
        post { evaluateJavascript(script, null) }
    }

    /** The connection-error view's retry: loads the page that failed again. */
    override fun onRetryClicked() {
        loadUrl(url?.takeUnless { it == "about:blank" } ?: getInitialUrl())
    }
}
