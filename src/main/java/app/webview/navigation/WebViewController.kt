/*
 * A view-model contract for a tabbed web view screen that builds on BaseViewModel. It exposes page
 * and tab state, navigation commands, callbacks that follow a WebView client's life cycle, and
 * toggles for visibility and errors. Observers get navigation actions through navigationEvents
 * instead of direct calls. Only the contract is defined here; behaviour belongs to the
 * implementations.
 */
package app.webview.navigation

import android.net.Uri
import android.webkit.WebView
import events.EventStream
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import app.web.toolbar.ToolbarContract
import gm0.BaseViewModel
import webview.WebViewAction

interface WebViewController: BaseViewModel {
    val pageTitle: String
    val tabCount: Int
    val userAgent: String?
    val urlHome: String
    val position: Int
    val currentTabIndex: Int
    val webDomain: String
    /**
     * Declared var, so every implementation must also let callers set this flag.
     */
    var isPlanningToolsVisible: Boolean
    var isWebViewVisible: Boolean
    val currentUrl: String
    /**
     * Observers collect WebViewAction values from this stream to react to navigation.
     */
    val navigationEvents: EventStream<WebViewAction>
    val javascriptInterfaceManager: ToolbarContract

    fun isLoading(): Boolean
    fun setTitle(title: String)
    fun goHome()
    fun dismiss()
    fun canGoBack(): Boolean
    /**
     * The Boolean result tells the caller whether a back step was taken.
     */
    fun goBack(): Boolean
    fun openUrl(url: String)
    fun resetNavigation()
    fun canGoForward(): Boolean
    fun clearCookies()
    fun reloadPage()
    fun addToHistory(url: String)
    fun loadPage(url: String?)
    fun openExternalLink(url: String?)
    fun hideProgress()
    fun isChatVisible(): Boolean
    fun isPlanningMode(): Boolean
    fun setZoom(zoom: Float)
    fun stopLoading()
    fun hasPendingNavigation(): Boolean
    fun loadHomeUrl(url: String)
    fun restoreState()
    fun openTab(position: Int, url: String, title: String)
    fun showNativeMenu()
    fun showToast(message: String)
    fun applyUserAgent(userAgent: String)
    fun trackEvent(category: String, action: String)
    fun injectScript(scriptId: String, script: String)
    fun showError()
    fun hideError()
    fun setRefreshing(refreshing: Boolean)
    /**
     * Gives back a parsed Uri, not a String.
     */
    fun resolveShortUrl(shortUrl: String): Uri
    fun shouldOverrideUrl(url: String): Boolean
    fun goToPreviousFragment(position: Int)
    /**
     * The null default lets callers omit the argument, and overrides cannot declare a default of
     * their own.
     */
    fun isCurrentWebView(webview: NestedScrollWebView? = null): Boolean
    /**
     * True tells the caller that the implementation has taken over the load.
     */
    fun shouldOverrideLoading(webView: WebView, urlString: String): Boolean
    fun shouldNavigateInside(currentUrl: String, urlString: String): Boolean
    fun refreshMenu()
    fun restoreWebViewState()
    fun reloadView()
    fun onPageStarted(urlString: String)
    /**
     * Receives the WebView error code and the URL that failed.
     */
    fun onLoadError(errorCode: Int, description: String, failingUrl: String)
    fun onPageFinished(urlString: String)
    fun onCalledFromNative(): Boolean
    fun resetVisibility()
    fun onConnectionError(url: String, trackingInfo: String)
    fun loadInitialUrl()
    fun isUreqUrl(url: String?): Boolean
    fun setUserAgent(urlString: String?)
    fun loadCurrentUrl(url: String?)
    fun isPreviousPageAuthPage(): Boolean
    fun navigateInside(currentUrl: String?, urlString: String): Boolean
}
