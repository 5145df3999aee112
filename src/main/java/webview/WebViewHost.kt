/*
 * Builds the WebView plumbing for a host screen out of callbacks the host passes in: a
 * WebChromeClient, a WebViewClient, full-screen custom view handling, web view teardown and a
 * sheet offset adjustment after back scrolling. The chrome client keeps the shown custom view and
 * its callback in its own two fields, and showCustomView and hideCustomView read and clear them
 * only through lambdas. The web view client sends page start, page finish, load errors, font
 * requests and URL overrides to private helpers, which call the host's lambdas. Flags passed to
 * createWebViewClient are copied when the client is built, so later changes in the host do not
 * reach it.
 */
package webview

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.bravatec.android.lib.android.extensions.loadFontFromAssets
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter

import app.layout.ScrollStateHelper
import logging.Logger
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import base.ConnectionErrorScreen

interface WebViewHost {
    /**
     * If a custom view is already showing, this hides it and returns, leaving the new view and
     * callback unstored. Otherwise it stores both through the setters and adds the view to the
     * decor view. It then lets content draw behind the system bars and hides those bars.
     */
    fun showCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?,
        window: Window?,
        currentView: View?,
        setCustomView: (View?) -> Unit,
        setCustomViewCallback: (WebChromeClient.CustomViewCallback?) -> Unit,
        onHideCustomView: () -> Unit
    ) {
        if (currentView != null) {
            onHideCustomView()
            return
        }
        setCustomView(view)
        setCustomViewCallback(callback)
        val root = window?.decorView as? FrameLayout
        // Both -1 values are MATCH_PARENT, so the view covers the whole root. If the decor view is
        // not a FrameLayout, nothing is added, but the view and callback are still stored.
        root?.addView(view, FrameLayout.LayoutParams(-1, -1))
        window?.let {
            WindowCompat.setDecorFitsSystemWindows(it, false)
            view?.let { customView ->
                WindowInsetsControllerCompat(it, customView).apply {
                    hide(WindowInsetsCompat.Type.systemBars())
                    // Hidden bars come back transiently on swipe
                    setSystemBarsBehavior(2)
                }
            }
        }
    }

    /**
     * Undoes showCustomView: removes the view from the decor view, tells the WebView it is hidden,
     * then restores window fitting and the system bars. Both references are cleared through the
     * setters.
     */
    fun hideCustomView(
        window: Window?,
        customView: View?,
        customViewCallback: WebChromeClient.CustomViewCallback?,
        setCustomViewToNull: () -> Unit,
        setCustomViewCallbackToNull: () -> Unit
    ) {
        val root = window?.decorView as? FrameLayout
        root?.removeView(customView)
        // The WebView is notified before its callback reference is dropped. A null callback is
        // skipped.
        customViewCallback?.onCustomViewHidden()
        setCustomViewCallbackToNull()
        window?.let {
            WindowCompat.setDecorFitsSystemWindows(it, true)
            customView?.let { view ->
                WindowInsetsControllerCompat(it, view).show(WindowInsetsCompat.Type.systemBars())
            }
        }
        // The field is cleared last. The local customView parameter was already captured, so the
        // bars can still be shown for it above.
        setCustomViewToNull()
    }

    /**
     * The returned client denies geolocation and forwards progress values unchanged. It passes
     * page titles on only while isUrlValid() returns true, so titles arriving for a URL the host
     * rejects leave the title and back state untouched.
     */
    fun createChromeClient(
        window: Window?,
        isUrlValid: () -> Boolean,
        updateTitleAndBack: (String?) -> Unit,
        setProgress: (Int) -> Unit
    ): WebChromeClient =
        object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                _origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // Denies the origin and does not retain the answer (false, false), so the page is
                // asked again on its next request.
                callback?.invoke(_origin, false, false)
            }

            override fun onReceivedTitle(
                view: WebView?,
                title: String?
            ) {
                super.onReceivedTitle(view, title)
                if (isUrlValid()) {
                    updateTitleAndBack(title)
                }
            }

            override fun onProgressChanged(
                view: WebView?,
                newProgress: Int
            ) {
                super.onProgressChanged(view, newProgress)
                setProgress(newProgress)
            }

            override fun onHideCustomView() {
                // Hands this client's own fields to the shared helper, with setters that null
                // them, so the next onShowCustomView sees no current view.
                this@WebViewHost.hideCustomView(
                    window = window,
                    customView = customView,
                    customViewCallback = customViewCallback,
                    setCustomViewToNull = { customView = null },
                    setCustomViewCallbackToNull = { customViewCallback = null }
                )
            }

            override fun onShowCustomView(
                view: View?,
                callback: CustomViewCallback
            ) {
                // Passing customView as currentView makes a second show request while a view is up
                // act as a hide. That hide goes through this client's onHideCustomView override.
                this@WebViewHost.showCustomView(
                    view = view,
                    callback = callback,
                    window = window,
                    currentView = customView,
                    setCustomView = { customView = it },
                    setCustomViewCallback = { customViewCallback = it },
                    onHideCustomView = { onHideCustomView() }
                )
            }

            // Per-client state, written only through the lambdas given to showCustomView and
            // hideCustomView.
            var customView: View? = null
            var customViewCallback: CustomViewCallback? = null
        }

    /**
     * canGoBack, isRootPage, shouldNavigateBack and reportErrors are Boolean values captured at
     * call time. To reflect new navigation state, build a new client. isMainViewNull is a lambda
     * and is checked fresh on each error.
     */
    fun createWebViewClient(
        fragmentId: Int,
        canGoBack: Boolean,
        isRootPage: Boolean,
        shouldNavigateBack: Boolean,
        reportErrors: Boolean,
        isMainViewNull: () -> Boolean,
        onManageUserAgent: (WebView) -> Unit,
        onDispatchInnerNavigation: (String?, String) -> Boolean,
        onGoToPreviousFragment: (Int) -> Unit,
        onManageShouldOverrideUrlLoading: (WebView, String) -> Boolean,
        onManagePageStarted: (String) -> Unit,
        onManagePageFinished: (String) -> Unit,
        trackingPageFinished: (Bundle) -> Unit,
        onSendEventForNonFatalError: (Int, String, String) -> Unit,
        onMakeNativeError: (String, String) -> Unit
    ): WebViewClient =
        object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                super.onPageFinished(view, url)
                // Runs after the default handling. Tracking fires even when the URL is null.
                handlePageFinished(
                    url = url,
                    onManagePageFinished = onManagePageFinished,
                    trackingPageFinished = trackingPageFinished
                )
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Page starts with a null URL are not forwarded.
                url?.let { onManagePageStarted(it) }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Only this older error callback is overridden, so errors reported solely through
                // the request-based overload do not reach the reporting.
                reportReceivedError(
                    errorCode = errorCode,
                    description = description,
                    failingUrl = failingUrl,
                    reportErrors = reportErrors,
                    isMainViewNull = isMainViewNull,
                    onSendEventForNonFatalError = onSendEventForNonFatalError,
                    onMakeNativeError = onMakeNativeError
                )
            }

            // Font requests are answered from app assets. All other requests fall back to the
            // default behaviour inside the lambda.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? =
                interceptFontRequest(view?.context, request) {
                    super.shouldInterceptRequest(view, request)
                }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                urlString: String?
            ): Boolean =
                handleShouldOverrideUrl(
                    view = view,
                    urlString = urlString,
                    fragmentId = fragmentId,
                    canGoBack = canGoBack,
                    isRootPage = isRootPage,
                    shouldNavigateBack = shouldNavigateBack,
                    onManageUserAgent = onManageUserAgent,
                    onDispatchInnerNavigation = onDispatchInnerNavigation,
                    onGoToPreviousFragment = onGoToPreviousFragment,
                    onManageShouldOverrideUrlLoading = onManageShouldOverrideUrlLoading
                )
        }

    /**
     * Teardown order matters. History and cache, including disk files (true), are cleared before
     * the host's onLoadUrl runs. The view is paused and emptied again afterwards, and destroy()
     * comes last because the WebView cannot be used after it.
     */
    fun NestedScrollWebView.destroyWebView(onLoadUrl: () -> Unit) {
        removeAllViews()
        clearHistory()
        clearCache(true)
        onLoadUrl()
        onPause()
        removeAllViews()
        destroyDrawingCache()
        destroy()
    }

    private fun interceptFontRequest(
        context: Context?,
        request: WebResourceRequest?,
        fallback: () -> WebResourceResponse?
    ): WebResourceResponse? {
        // A null request returns null without calling the fallback, which lets the WebView load it
        // normally.
        val uri = request?.url ?: return null
        // Matches the substring anywhere in the full URL, query included, so any host serving a
        // path with /assets/fonts/ is served from local assets. If the context is null, this
        // returns null.
        return if (uri.toString().contains("/assets/fonts/")) {
            context?.let { uri.loadFontFromAssets(it) }
        } else {
            fallback()
        }
    }

    /**
     * Returns true when the app consumes the navigation and false to let the WebView load it. A
     * null view or URL always yields false.
     */
    private fun handleShouldOverrideUrl(
        view: WebView?,
        urlString: String?,
        fragmentId: Int,
        canGoBack: Boolean,
        isRootPage: Boolean,
        shouldNavigateBack: Boolean,
        onManageUserAgent: (WebView) -> Unit,
        onDispatchInnerNavigation: (String?, String) -> Boolean,
        onGoToPreviousFragment: (Int) -> Unit,
        onManageShouldOverrideUrlLoading: (WebView, String) -> Boolean
    ): Boolean {
        if (view != null && urlString != null) {
            Logger.tag("LauncherUsersAndroid").log("shouldOverrideUrlLoading: $urlString")
            // The user agent is adjusted before routing, for both the inner and the host-delegated
            // branches.
            onManageUserAgent(view)
            // onDispatchInnerNavigation gets the page's current URL and the target. If it handles
            // the navigation, the load is consumed. The fragment is popped only when
            // shouldNavigateBack and canGoBack are true and isRootPage is false. For example,
            // true, true, false pops it; true, true, true consumes without popping.
            return if (onDispatchInnerNavigation(view.url, urlString)) {
                if (shouldNavigateBack && canGoBack && !isRootPage) {
                    onGoToPreviousFragment(fragmentId)
                }
                true
            } else {
                onManageShouldOverrideUrlLoading(view, urlString)
            }
        }
        return false
    }

    private fun handlePageFinished(
        url: String?,
        onManagePageFinished: (String) -> Unit,
        trackingPageFinished: (Bundle) -> Unit
    ) {
        url?.let { onManagePageFinished(it) }
        val bundle =
            Bundle().apply {
                // A null URL is stored as a null "url" entry rather than being omitted.
                putString("url", url)
            }
        trackingPageFinished(bundle)
    }

    private fun reportReceivedError(
        errorCode: Int,
        description: String?,
        failingUrl: String?,
        reportErrors: Boolean,
        isMainViewNull: () -> Boolean,
        onSendEventForNonFatalError: (Int, String, String) -> Unit,
        onMakeNativeError: (String, String) -> Unit
    ) {
        // Only connect, host lookup, timeout and proxy authentication failures qualify. Other
        // codes, such as ERROR_FILE_NOT_FOUND, are dropped silently.
        val isErrorToReport =
            errorCode == WebViewClient.ERROR_CONNECT ||
                errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                errorCode == WebViewClient.ERROR_TIMEOUT ||
                errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
        // Short-circuiting means isMainViewNull() runs only for a qualifying error code.
        if (isErrorToReport && !isMainViewNull() && reportErrors) {
            // Null description and URL become empty strings for the event. The formatter below
            // gets the raw nullable values.
            onSendEventForNonFatalError(errorCode, description.orEmpty(), failingUrl.orEmpty())
            val message =
                DonutWorryTrackingFormatter().formatWebViewErrorMessage(
                    false,
                    "WebViewPresenter",
                    failingUrl,
                    errorCode,
                    description
                )
            onMakeNativeError(failingUrl.orEmpty(), message)
        }
    }

    /**
     * Acts only when mainView is a SheetOffsetController, its current tab equals tab, and the
     * navigator's current screen is both this host and a ConnectionErrorScreen. With applyFix, it
     * records the fix and sets the minimum offset from the page position. Otherwise it moves and
     * clamps the sheet.
     */
    fun applyBackScrollFix(
        mainView: MainScreen,
        tab: Int,
        applyFix: Boolean,
        y: Int,
        barsManager: ScrollStateHelper,
        view: NestedScrollWebView?,
        setHasDoneBackScrollFix: (Boolean) -> Unit
    ) {
        val offsetController = mainView as? SheetOffsetController
        // Compared by equality against this host instance.
        val isCurrentScreen = mainView.navigator.getCurrentScreen() == this
        if (offsetController != null && offsetController.currentTab == tab && isCurrentScreen &&
            mainView.navigator.getCurrentScreen() is ConnectionErrorScreen
        ) {
            if (applyFix) {
                setHasDoneBackScrollFix(true)
                scrollFixAtTop(
                    y = y,
                    barsManager = barsManager,
                    view = view,
                    mainView = offsetController
                )
            } else {
                scrollFixClamped(
                    y = y,
                    barsManager = barsManager,
                    mainView = offsetController
                )
            }
        }
    }

    private fun scrollFixAtTop(
        y: Int,
        barsManager: ScrollStateHelper,
        view: NestedScrollWebView?,
        mainView: SheetOffsetController?
    ) {
        // compareTo returning 0 means exact string equality, so any other lock value skips the
        // fix.
        if (barsManager.lock.compareTo("top") == 0 || barsManager.lock.compareTo("none") == 0) {
            val toolbarExpandedHeight = barsManager.toolbarHeight
            // With scrollRange 3000, height 1000 and toolbarHeight 150, the threshold is 1850. At
            // y 1900 the minimum offset becomes 150; at y 100 it becomes 0. A null view makes the
            // threshold -150. toInt() truncates a fractional toolbar height.
            val bigContentInSmallBrowser =
                y >= (view?.scrollRange ?: 0) - (view?.height ?: 0) - toolbarExpandedHeight.toInt()
            mainView?.let {
                it.setLastY(y.toFloat())
                it.setMinOffset(if (bigContentInSmallBrowser) toolbarExpandedHeight else 0f)
            }
        }
    }

    private fun scrollFixClamped(
        y: Int,
        barsManager: ScrollStateHelper,
        mainView: SheetOffsetController?
    ) {
        if (barsManager.lock.compareTo("top") == 0 || barsManager.lock.compareTo("none") == 0) {
            mainView?.apply {
                // The sheet moves by the finger travel since touchStartY. With offset 40,
                // touchStartY 300 and y 420, it is set to 160.
                this.setSheetTranslation(offset + (y - this.touchStartY))
                setLastY(y.toFloat())
                val toolbarHeight = barsManager.toolbarHeight
                // These checks read offset again after the move. If it now reads 160 with
                // toolbarHeight 150, it is pinned to 150, and a negative value is pinned to 0.
                // setMinOffset then takes the resulting offset.
                if (offset > toolbarHeight) {
                    this.setSheetTranslation(toolbarHeight)
                }
                if (offset < 0f) {
                    setSheetTranslation(0f)
                }
                setMinOffset(offset)
            }
        }
    }
}
