/*
 * Backs one tab's WebView. The view layer forwards page callbacks here, such as
 * shouldOverrideLoading, onPageStarted, onPageFinished and goBack. The model answers by emitting
 * WebViewAction values into a shared flow that the view collects and carries out. It holds no
 * WebView. The current URL, history, tab position and whether this view is active all come from
 * constructor lambdas, which are asked at the moment of each call. Flags such as
 * trackingNavigation, skipInitialFlag, barsModeForced, backNavigationPending and sectionMatch are
 * set or reset in onPageStarted, onConnectionError, setRefreshing, trackEvent and goBack, and read
 * later in onPageFinished or showNativeMenu, so their meaning depends on page callbacks arriving
 * in load order.
 */
package app.webview.navigation

import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.CookieRepository
import app.base.BaseViewModel
import com.google.gson.Gson
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import config.server.ServerConfig
import app.consent.ConsentManager
import deeplink.DeepLinkTracker
import app.ui.toast.Event
import app.flags.FeatureFlags
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.deep.PlannerDeepNavigationController
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Icon
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.utils.UrlChecker
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import session.PageUrlStore
import session.UserSession
import events.SharedEvents
import app.web.toolbar.ToolbarContract
import tracking.TabSections
import app.launcher2.hasMailboxShowMessage
import timber.log.Timber
import webview.LocationHelper
import webview.WebViewAction

/**
 * The function parameters are called on every use and never cached, so each answer reflects the
 * live WebView. Disposer is delegated to RxViewModelDelegate, whose disposables onCleared clears.
 */
class WebViewViewModel(
    override val urlHome: String,
    override val position: Int,
    private val isCalledFromNativePart: Boolean,
    private val isCalledFromPlanningTools: Boolean,
    override val javascriptInterfaceManager: ToolbarContract,
    private val analyticsUtils: AnalyticsUtils,
    private val geolocationManager: LocationHelper,
    private val plannerDeepNavigationController: PlannerDeepNavigationController,
    private val deepLinkTracker: DeepLinkTracker,
    private val consentManager: ConsentManager,
    private val sharedEvents: SharedEvents,
    private val endpointsConfig: ServerConfig,
    private val userProvider: UserSession,
    private val flagSystemManager: FeatureFlags,
    private val onboardingCookies: OnBoardingPresenter,
    private val urlsProvider: PageUrlStore,
    private val cookiesManager: CookieRepository,
    private val webUtils: WebUtils,
    private val ureqUtils: UrlChecker,
    private val urlUtils: UrlUtils,
    private val networkManager: NetworkManager,
    private val onCallTrackingLibraryList: List<TrackingLibrary>,
    private val analyticsLogger: AnalyticsLogger,
    private val navBarActionItemManager: NavBarActionHandler,
    private val getCurrentUrl: () -> String?,
    private val canWebViewGoBack: () -> Boolean,
    private val getWebViewHistory: () -> WebBackForwardList?,
    private val isActiveWebView: () -> Boolean,
    private val isCurrentWebView: (NestedScrollWebView?) -> Boolean,
    private val isMorePanelVisible: () -> Boolean,
    private val isChatUrlParamNotPassed: () -> Boolean,
    private val setChatUrlParamPassed: (Boolean) -> Unit,
    private val getTabPosition: () -> Int?,
    private val dispatchInnerNavigation: (URL, URL) -> Boolean?,
    private val isUserStateManagerLogged: () -> Boolean?
) : ViewModel(),
    WebViewController,
    Disposer by RxViewModelDelegate(),
    BaseViewModel {

    // The flow is created on first access, through either navigationEvents or emit. A
    // MutableSharedFlow built with default arguments keeps no replay and no buffer. An emit
    // therefore waits until every current collector has taken the action, and an action emitted
    // while nobody collects is dropped.
    private val eventFlowLazy = lazy { MutableSharedFlow<WebViewAction>() }
    override val navigationEvents: MutableSharedFlow<WebViewAction> get() = eventFlowLazy.value

    // Holds the value given to setUserAgent, which is mostly the URL that failed in
    // onConnectionError. showNativeMenu reloads it while an error is pending, and onPageStarted
    // resets it to null.
    var lastRequestedUrl: String? = null
    // Set by onConnectionError and read back through isLoading(). updateViewsOnPageStarted clears
    // it, and hides the error, once a new page starts in the active view.
    var trackingNavigation = false

    // Set to 0 when a page starts and back to 1 when it finishes.
    override var tabCount = 1

    // Set by setRefreshing. While it is true, onPageFinished does not call emitNavigationTarget.
    // Each onPageStarted resets it, so it covers only the load in progress.
    private var skipInitialFlag = false

    // Set by trackEvent when the page asks for a bar mode, so that onPageFinished keeps that mode.
    // Each onPageStarted clears it.
    private var barsModeForced = false

    // Reads the controller's currentIndex on every access. isFirstTab uses the controller's
    // separate currentTabIndex instead.
    override val currentTabIndex: Int
        get() = plannerDeepNavigationController.currentIndex
    // True when the last started page URL begins with the web base URL followed by one of the
    // store's simple URLs. updateSectionFlag recomputes it on each page start, and
    // hasPendingNavigation reports it.
    var sectionMatch = false
    // Set when goBack steps back in history and cleared in the delayed part of onPageFinished.
    // isPlanningMode returns it, so the page reached by a back step is tracked in planning mode.
    private var backNavigationPending = false
    // Set by reloadView. Cleared in onPageFinished once the finished page has urlHome's host and
    // port.
    var reloadPending = false
    // Only the path of urlHome is compared, so any host serving that path counts. A urlHome that
    // cannot be parsed gives false instead of throwing.
    private val isSimpleLoginPage: Boolean
        get() = try {
            "/com-SimpleLogin.php" == URL(urlHome).path
        } catch (ex: Throwable) {
            false
        }
    override var isPlanningToolsVisible = false

    override var isWebViewVisible = true

    var lastPageUrl: String? = null

    override fun showNativeMenu() {
        // Reloads the recorded URL only while a connection error is pending and a URL has been
        // recorded.
        userAgent?.let { agent ->
            if (isLoading()) {
                loadCurrentUrl(agent)
            }
        }
    }

    // Always returns true, so the WebView never loads a URL by itself: web-domain pages come back
    // as LoadWebPage, other http(s) hosts open in the browser, and any other scheme (mailto:, tel:,
    // other apps' links) opens in its app. When offline, the URL is handed to onConnectionError with code -111
    // instead.
    override fun shouldOverrideLoading(
        webView: WebView,
        urlString: String
    ): Boolean {
        // When offline, none of the routing below runs. The URL goes to onConnectionError, which
        // records it for a later reload and shows the no-internet error.
        if (networkManager.isInternetAvailable()) {
            emit(WebViewAction.EmptyActionL)
            try {
                val url = webUtils.toUrl(urlString)
                // Only http and https reach the host checks. Any other scheme parsed by toUrl goes
                // straight to dispatchNativeUrl.
                val isHttp = url.protocol == "http" || url.protocol == "https"
                if (isHttp) {
                    when {
                        // The first matching branch wins. With webDomain ".a.b", a host "m.a.b"
                        // matches here and comes back as LoadWebPage, to be loaded in this
                        // WebView.
                        isWebDomainHost(url.host) -> {
                            emit(WebViewAction.LoadWebPage(urlString))
                            return true
                        }

                        // This is a contains check, so any off-domain host that includes this text
                        // opens through OpenAppsFlyerLink rather than in the browser.
                        url.host.contains("app.appsflyer.com") -> {
                            emit(WebViewAction.OpenAppsFlyerLink(urlString))
                        }

                        !isWebDomainHost(url.host) -> {
                            Uri.parse(urlString)?.let { uri ->
                                emit(WebViewAction.OpenInBrowser(uri))
                            }
                        }

                        url.host.endsWith("engagedsupport.$webDomain") -> {
                            loadUrl(urlString)
                        }
                    }
                } else dispatchNativeUrl(urlString)
            } catch (e: MalformedURLException) {
                if (isExternalWellavikUrl(urlString)) {
                    handleWellavikScheme(urlString)
                } else {
                    dispatchNativeUrl(urlString)
                }
            }
            return true
        } else {
            onConnectionError(urlString, DonutWorryTrackingFormatter().formatWebViewErrorMessage(false, TAG, urlString, -111, null))
            return true
        }
    }

    fun isExternalWellavikUrl(urlString: String): Boolean {
        // A plain, case-sensitive prefix match on the scheme text.
        return urlString.startsWith(EXTERNAL_WELLAVIK_URL)
    }

    // Accepts the web domain itself or any subdomain, ignoring case and a leading dot on
    // webDomain. With webDomain ".a.b", the hosts "a.b" and "m.a.b" match. "xa.b" does not,
    // because the suffix must begin with a dot.
    private fun isWebDomainHost(host: String?): Boolean {
        if (host == null) return false
        val domain = webDomain.removePrefix(".")
        if (domain.isEmpty()) return false
        return host.equals(domain, ignoreCase = true) ||
                host.endsWith(".$domain", ignoreCase = true)
    }

    private fun handleWellavikScheme(urlString: String) {
        urlString
            .replace(EXTERNAL_WELLAVIK_URL, "http://")
            .also(::dispatchNativeUrl)
    }

    // Every URI ends in OpenNativeUri. A tel: link is first reported to each call-tracking
    // library, and also to the analytics logger and the view when the call-tracking flag is on.
    private fun dispatchNativeUrl(urlString: String) {
        val uri = Uri.parse(urlString)
        if ("tel" == uri.scheme) {
            // The libraries are told whatever the flag says; only the logger entry and
            // TrackCallEvent depend on it.
            for (library in onCallTrackingLibraryList) {
                library.track("llamada mobile", null)
            }
            if (flagSystemManager.isCallTrackingEnabled()) {
                analyticsLogger.add(AnalyticsEvent.Native("llamada mobile"))
                emit(WebViewAction.TrackCallEvent("llamada mobile"))
            }
        }
        emit(WebViewAction.OpenNativeUri(uri))
    }

    override fun resetNavigation() {
        if (!isWebViewVisible) {
            isWebViewVisible = true
        }
    }

    override fun refreshMenu() {
        // Passes true when the nav bar handler currently holds no item.
        javascriptInterfaceManager.refreshMenu(navBarActionItemManager.getNavBarItem() == null)
    }

    override fun restoreWebViewState() {
        // Cookies are expired before the restore actions are emitted.
        clearLeMobileCookies()
        emitRestoreActions()
    }

    private fun emitRestoreActions() {
        // Each action is launched in its own coroutine on the same flow.
        val flow = navigationEvents
        emit(flow, WebViewAction.RestoreWebView)
        emit(flow, WebViewAction.RestoreLayout)
    }

    override fun reloadView() {
        // Clears the nav bar params and the toolbar state, then marks a reload as pending and asks
        // the view to load urlHome.
        resetVisibility()
        reloadPending = true
        loadCurrentUrl(urlHome)
    }

    override fun onPageStarted(urlString: String) {
        Timber.tag(LAUNCHER_USERS_ANDROID).d("onPageStarted: $urlString")
        emit(WebViewAction.OnPageStarted(urlString))
        // Per-page state is reset first. updateSectionFlag then sees the new lastPageUrl, and
        // onPageFinished starts from cleared bar flags.
        tabCount = 0
        lastPageUrl = urlString
        skipInitialFlag = false
        barsModeForced = false

        if (flagSystemManager.isNativeProfileEnabled()) {
            // The first consent script value is awaited in a coroutine and injected through
            // setTitle, so it can reach the page after this method has returned.
            viewModelScope.launch {
                consentManager.observeJavascript().first()
                    .let { javascript ->
                        Timber.tag("OneTrustPlanner").d("Setting Consent Javascript in onPageStarted: $javascript, $urlString")
                        setTitle(javascript)
                    }
            }
        }

        updateSectionFlag()
        val index = getTabPosition()
        // Bar updates here come only from the web view whose tab position equals this model's
        // position and which is active.
        if (index == position && isActiveWebView()) {
            emit(WebViewAction.EmptyActionX)
            if (flagSystemManager.isCovidBannerEnabled()) {
                // EmptyActionA0 needs both the banner flag and the controller's current index
                // equal to this tab's position.
                if (position == plannerDeepNavigationController.currentIndex) {
                    emit(WebViewAction.EmptyActionA0)
                }
            }
            emitNavigationTarget(urlString)
        }
        emit(WebViewAction.DisableClickPusher(750))
        resetVisibility()
        handleAuthenticationPage(urlString)
        updateViewsOnPageStarted()
        // Runs last, so a URL recorded by an earlier connection error is no longer reloaded by
        // showNativeMenu.
        setUserAgent(null)
    }

    private fun handleAuthenticationPage(url: String) {
        // Asks the view to manage the geolocation permission for the started URL, from the active
        // web view only.
        if (shouldTrack()) {
            emit(WebViewAction.ManageGeoPermission(url))
        }
    }

    private fun updateViewsOnPageStarted() {
        // Any exception in these steps is caught and dropped, so a failure part-way leaves the
        // later actions unsent.
        try {
            javascriptInterfaceManager.refreshMenu(navBarActionItemManager.getNavBarItem() == null)
            emit(WebViewAction.PageLoadingStarted)
            val flow = navigationEvents
            emit(flow, WebViewAction.ShowLoadingState)
            emit(flow, WebViewAction.UpdateSpinner(true))
            // Shows the spinner now and hides it about a second later, whether or not the page has
            // finished by then.
            hideSpinnerWithDelay()
            // A connection error shown before this page load is hidden again
            if (isLoading() && shouldTrack()) {
                emit(WebViewAction.HideConnectionError)
                trackingNavigation = false
            }
        } catch (e: Exception) {
        }
    }

    private fun hideSpinnerWithDelay() {
        // Waits on Dispatchers.Default, then emits on Main directly on the flow, suspending inside
        // this coroutine rather than launching another.
        viewModelScope.launch(Dispatchers.Default) {
            delay(timeMillis = 1000L)
            withContext(Dispatchers.Main) {
                navigationEvents.emit(WebViewAction.UpdateSpinner(false))
            }
        }
    }

    override fun onLoadError(
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // Wraps the failure in an HttpCallSummary, serialises it with Gson and posts the JSON as
        // an Event. postValue can be called from any thread, but if several values are posted
        // before the main thread runs, only the last one is delivered.
        val summary = HttpCallSummary(
            false, responseCode = errorCode, message = description, url = failingUrl
        )
        val json = Gson().toJson(summary)
        sharedEvents.errorEvents.postValue(Event(json))
    }

    override fun onPageFinished(urlString: String) {
        Timber.tag(LAUNCHER_USERS_ANDROID).d("onPageFinished: $urlString")

        // Marks the page as finished, then runs four steps. It schedules a JS read for this tab
        // and expires cookies. It refreshes the geo id and guid off the main thread. It updates
        // the bars unless setRefreshing or trackEvent took over during this load. For own-domain
        // pages it reports the login state and, after 500 ms, tracks the page and handles a login
        // result.
        tabCount = 1
        // The tracker receives the JS evaluation as a callback, along with this tab's position.
        deepLinkTracker.schedule(
            { setTitle(javascript = "androidAppUsersProxy.getJSVariable('reduced', reduced);") }, position
        )
        clearLeMobileCookies()

        // Runs on Dispatchers.Default. checkGuid can still emit from here, because emit only
        // launches a coroutine in viewModelScope.
        viewModelScope.launch(context = Dispatchers.Default) {
            refreshGeoIpIdInternal()
            checkGuid()
        }

        val index = getTabPosition()
        // Either flag means the page or a refresh already chose the bar mode for this load, so it
        // is not replaced here.
        if (index == position && isActiveWebView() && !skipInitialFlag && !barsModeForced) {
            emitNavigationTarget(urlString)
        }

        try {
            val navigatedUrl = webUtils.toUrl(urlString)
            when {
                isWebDomainHost(navigatedUrl.host) -> {
                    // canGoForward is true when the finished page shares urlHome's host and port.
                    // Only then is a pending reload counted as done.
                    if (canGoForward()) {
                        emit(WebViewAction.EmptyActionE)
                        reloadPending = false
                    }
                    notifyLoginState(urlString = urlString)

                    // Waits 500 ms on Default, then runs the steps on Main. Any exception inside
                    // is logged, not rethrown.
                    viewModelScope.launch(Dispatchers.Default) {
                        delay(timeMillis = 500L)
                        withContext(Dispatchers.Main) {
                            try {
                                emit(WebViewAction.UpdateSpinner(false))
                                emit(WebViewAction.EmptyActionM)
                                clearCookies()
                                emit(action = WebViewAction.EmptyActionD)
                                // isPlanningMode returns backNavigationPending, which is read here
                                // before the next line clears it. A page reached through goBack is
                                // therefore tracked with planningMode true.
                                trackNavigation(url = navigatedUrl, planningMode = isPlanningMode())
                                backNavigationPending = false
                                isPlanningToolsVisible = false
                                // Runs after the flags are reset. For a login-result path it
                                // either pops back through the controller or reloads urlHome.
                                handleLoginResult(url = navigatedUrl)
                            } catch (crashMetricException: Exception) {
                                Timber.e(crashMetricException)
                            }
                        }
                    }
                }
            }
        } catch (e: MalformedURLException) {
            Timber.tag(LAUNCHER_USERS_ANDROID).e(e, "MalformedURLException in onPageFinished")
        }

        // userAgent returns the URL recorded after a connection error, so EmptyActionL is skipped
        // only when the finished page equals that recorded URL.
        if (urlString != userAgent) {
            emit(WebViewAction.EmptyActionL)
        }
    }

    private fun emitNavigationTarget(webViewUrl: String) {
        val isUserRequest = ureqUtils.isUserRequestUrl(webViewUrl)
        val mailboxShowMessage = webViewUrl.hasMailboxShowMessage()
        // Bottom bars are forced only for a user-request or mailbox-message page on the first tab,
        // with no back history, and not opened from the native part. Any other page lets the view
        // choose bars from its URL.
        if ((isUserRequest || mailboxShowMessage) && !canWebViewGoBack() && isFirstTab() && !onCalledFromNative()) {
            // Shows both bars in a bottom position
            emit(WebViewAction.HandleBarsMode("bottom", "both"))
        } else {
            emit(WebViewAction.ManageBarsForUrl(webViewUrl))
        }
    }

    // Uses the controller's currentTabIndex, not the currentIndex exposed by this class's
    // currentTabIndex property.
    private fun isFirstTab() = plannerDeepNavigationController.currentTabIndex == 0

    private fun trackNavigation(
        url: URL,
        planningMode: Boolean
    ) {
        if (shouldTrack()) {
            trackPage(
                path = url.path,
                planningMode = planningMode
            )
        }
    }

    private fun handleLoginResult(url: URL) {
        when {
            // Only paths starting with /app-loginresult.php act here. The flag chooses between
            // popping this position's previous fragment and reloading urlHome.
            url.path.startsWith("/app-loginresult.php") -> {
                if (flagSystemManager.isNativeHomescreenEnabled()) {
                    plannerDeepNavigationController.goToPreviousFragment(position)
                } else {
                    loadCurrentUrl(urlHome)
                }
            }
        }
    }

    override fun onCalledFromNative() = isCalledFromNativePart

    override fun resetVisibility() {
        navBarActionItemManager.clearParams()
        javascriptInterfaceManager.reset()
    }

    override fun showError() {
        // Copies the onboarding cookies into the cookie repository for the web base URL and host.
        // Does nothing when the onboarding presenter holds none.
        onboardingCookies.cookies?.let { authCookie ->
            val cookies = Cookies(
                authCookie.phpSessionId,
                authCookie.uc,
                authCookie.tkwwAccessToken,
                authCookie.tkwwRefreshToken,
                authCookie.userId,
                authCookie.userType
            )
            val url = endpointsConfig.webBaseUrl()
            val domain = endpointsConfig.webHost()
            cookiesManager.setCookies(
                url = url,
                domainName = domain,
                cookies = cookies
            )
        }
    }

    override fun onConnectionError(url: String, trackingInfo: String) {
        // Marks an error as pending, which isLoading then reports, and records the URL so
        // showNativeMenu can reload it. Then it shows the no-internet error with the tracking
        // text.
        trackingNavigation = true
        setUserAgent(url)
        emit(WebViewAction.ShowConnectionError(noInternet = true, trackingInfo = trackingInfo))
    }

    override val userAgent: String?
        get() = lastRequestedUrl

    override fun loadPage(url: String?) {
        if (url != null) {
            // Resolves the JS queued for the URL, evaluates it through setTitle, then clears the
            // tracker. A null URL skips all three steps.
            val pendingJs = deepLinkTracker.resolve(url)
            setTitle(javascript = pendingJs)
            deepLinkTracker.clear()
        }
    }

    private fun trackPage(
        path: String,
        planningMode: Boolean
    ) {
        // Maps a path to an analytics call. The menu page tracks home. The contact page tracks a
        // lead, except in planning mode. The signup step tracks nothing. Any other path tracks a
        // pageview named after this tab's section.
        when (path) {
            "/app_menu.php" -> {
                analyticsUtils.track("home")
            }

            "/emp-ContactarRun.php" -> {
                if (!planningMode) {
                    analyticsUtils.track("lead directo")
                }
            }

            "/com-AltaRunStep2.php" -> {
            }

            else -> {
                val tabIndex = getTabPosition()
                if (tabIndex != null) {
                    // The section list depends on which of the three tab flags are on, and the tab
                    // position indexes into it.
                    val sections = TabSections.getSectionNames(
                        flagSystemManager.isPrimaryTabEnabled(),
                        flagSystemManager.isSecondaryTabEnabled(),
                        flagSystemManager.isTertiaryTabEnabled()
                    )
                    analyticsUtils.track("pageview", mapOf("section" to sections[tabIndex]))
                }
            }
        }
    }

    override val webDomain: String
        get() = endpointsConfig.webHost()

    private fun loadUrl(urlString: String) {
        // Asks the view to open the URL in an external activity instead of this WebView.
        emit(navigationEvents, WebViewAction.OpenWithExternalActivity(urlString))
    }

    override fun isCurrentWebView(webview: NestedScrollWebView?) = isCurrentWebView.invoke(webview)

    override fun hasPendingNavigation() = sectionMatch
    // Allowed only when the WebView has history and the previous entry is not about:blank. When
    // back is refused on the simple login page, a close event is posted, so this check has a side
    // effect. Any exception gives false.
    override fun canGoBack() = try {
        val webViewHistoryList = getWebViewHistory()
        // A missing history list or entry becomes "", which is not about:blank, so
        // canWebViewGoBack alone then decides.
        val canGoBack =
            canWebViewGoBack() && (webViewHistoryList?.getItemAtIndex(webViewHistoryList.currentIndex - 1)?.url
                ?: "") != "about:blank"
        if (!canGoBack && isSimpleLoginPage) {
            sharedEvents.closeEvents.value = Event(true)
        }
        canGoBack
    } catch (crashMetricException: Exception) {
        false
    }

    // True when the current URL has urlHome's host and port. A home on host h with https and a
    // current https URL on h both use port 443, so they match. A null or unparsable current URL
    // gives false. An unparsable urlHome makes toHttpUrl throw, which is caught and also gives
    // false.
    override fun canGoForward(): Boolean = try {
        val destinationUrl = urlHome.toHttpUrl()
        val actualUrl = getCurrentUrl()?.toHttpUrlOrNull()
        destinationUrl.host == actualUrl?.host && destinationUrl.port == actualUrl?.port
    } catch (ex: Throwable) {
        ex.printStackTrace()
        false
    }

    override fun goBack(): Boolean {
        // Returns true only on the history branch. Closing the panel or popping the previous
        // fragment also handles the press, yet reports false.
        if (isMorePanelVisible()) {
            emit(WebViewAction.EmptyActionG)
        } else if (!canWebViewGoBack() && onCalledFromNative()) {
            dispatchNavigationToPreviousFragment()
        } else if (canGoBack() && (!canGoForward() || onCalledFromNative())) {
            // A logged-in user whose previous page is login or signup leaves through the fragment
            // stack instead of returning to that form.
            if (userProvider.user.isLogged() && isPreviousPageAuthPage()) {
                dispatchNavigationToPreviousFragment()
            } else {
                getWebViewHistory().let { webBackForwardList ->
                    if (webBackForwardList?.size == 1) {
                        reloadView()
                    } else {
                        val item: WebHistoryItem? =
                            webBackForwardList?.getItemAtIndex(webBackForwardList.currentIndex - 1)
                        resetVisibility()
                        emit(WebViewAction.EmptyActionF)
                        // Makes the next onPageFinished track the returned-to page with
                        // planningMode true.
                        backNavigationPending = true
                        isPlanningToolsVisible = false
                        // Sends the previous entry's title to the view. Nothing is sent when that
                        // entry is null.
                        item?.let { mWebHistoryItem ->
                            emit(
                                WebViewAction.UpdateTitleAndBack(
                                    title = mWebHistoryItem.title,
                                )
                            )
                        }
                        emit(WebViewAction.EmptyActionJ)
                    }

                }
            }
            return true
        }
        return false
    }

    private fun dispatchNavigationToPreviousFragment() {
        // Pops the controller's fragment stack and tells the view to reset the bars with a null
        // URL.
        plannerDeepNavigationController.goToPreviousFragment()
        emit(WebViewAction.ManageBarsForUrl(null))
    }

    override fun goToPreviousFragment(index: Int) {
        plannerDeepNavigationController.goToPreviousFragment(index)
    }

    private fun refreshGeoIpIdInternal() {
        // Copies the PREF_GEO_IP_ID cookie for the web host into the geolocation helper.
        // onPageFinished calls this off the main thread.
        val geoIPID = cookiesManager.getCookieValue(endpointsConfig.webHost(), "PREF_GEO_IP_ID")
        geolocationManager.geoPreferencesId = geoIPID
    }

    private fun checkGuid() {
        // When the login state is unknown (null), nothing happens. A user who has no guid and is
        // not logged in gets a guid initialisation script run in the page.
        isUserStateManagerLogged()?.let { isLogged ->
            if (userProvider.user.guid.isNullOrEmpty() && !isLogged) {
                setTitle(javascript = "androidAppUsersProxy.onGUIDReceived(GuidManager.init());")
            }
        }
    }

    override fun openExternalLink(agent: String?) {
        userProvider.user.userAgent = agent
    }

    override fun loadHomeUrl(data: String) {
        // Parses the data, then picks the action by item type: the JS action first, then share,
        // otherwise open-modal. Nothing is emitted unless both an icon and an action exist.
        navBarActionItemManager.parseData(data)
        val icon: Icon? = navBarActionItemManager.getIcon()
        if (icon != null) {
            val action: Action? = when {
                navBarActionItemManager.getNavBarItem()
                    ?.isJavascriptAction == true -> navBarActionItemManager.getWebAction()

                navBarActionItemManager.getNavBarItem()
                    ?.isShareAction == true -> navBarActionItemManager.getShareContent()

                else -> {
                    navBarActionItemManager.getOpenModal()
                }
            }
            if (action != null) {
                // A missing item or badge number gives 0.
                val actionNumber: Int = navBarActionItemManager.getNavBarItem()
                    ?.buttonBadgeNumber.takeIf { it != null } ?: 0
                emit(
                    WebViewAction.AddNavBarIconToToolBar(
                        icon, action, actionNumber
                    )
                )
            }
        }
    }

    override fun loadInitialUrl() {
        // Loads home only in the active view, and only while the WebView shows nothing (null or
        // about:blank). The first such load sets the chat flag and appends forceNoChat=1; later
        // ones load urlHome unchanged.
        if (shouldTrack()) {
            val currentUrl = getCurrentUrl()
            if (currentUrl == null || currentUrl == "about:blank") {
                if (isChatUrlParamNotPassed()) {
                    setChatUrlParamPassed(true)
                    val initialUrl = urlHome
                    // Picks the separator: home?a=1 becomes home?a=1&forceNoChat=1, and home
                    // becomes home?forceNoChat=1.
                    if (initialUrl.isNotEmpty() && initialUrl.contains("?")) {
                        Timber.d("Executing initial URL with parameter to avoid opening chat: %s", "$initialUrl&forceNoChat=1")
                        loadCurrentUrl("$initialUrl&forceNoChat=1")
                    } else {
                        Timber.d("Executing initial URL with parameter to avoid opening chat: %s", "$initialUrl?forceNoChat=1")
                        loadCurrentUrl("$initialUrl?forceNoChat=1")
                    }
                } else {
                    loadCurrentUrl(urlHome)
                }
            }
        }
    }

    override fun isUreqUrl(url: String?): Boolean = ureqUtils.isUserRequestUrl(url)

    override fun resolveShortUrl(shortUrl: String): Uri {
        return endpointsConfig.resolveShortUrl(shortUrl)
    }

    override fun setUserAgent(urlString: String?) {
        // The stored value is what the userAgent property returns.
        lastRequestedUrl = urlString
    }

    override fun clearCookies() {
        emit(WebViewAction.EmptyActionG0)
    }

    private fun saveCookiesIfNeeded(url: String) {
        // Only authentication URLs copy WebView cookies into the session user.
        if (urlUtils.isAuthSolicUrl(url)) {
            syncCookies(url)
        }
    }

    private fun clearLeMobileCookies() {
        try {
            // Expires the pt and BFP_PEN cookies on LeMobile devices
            if (Build.MANUFACTURER == "LeMobile") {
                val cookieDomain = "." + webDomain
                val lastCookies =
                    CookieManager.getInstance().getCookie(cookieDomain)
                // A cookie set with a 1970 expiry date is removed by CookieManager. Each cookie is
                // expired only if its name appears in the current cookie string, and any exception
                // is ignored.
                if (lastCookies.length > 0 && lastCookies.contains("pt=")) {
                    CookieManager.getInstance().setCookie(
                        cookieDomain, "pt=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=" + cookieDomain
                    )
                }
                if (lastCookies.length > 0 && lastCookies.contains("BFP_PEN=")) {
                    CookieManager.getInstance().setCookie(
                        cookieDomain, "BFP_PEN=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=" + cookieDomain
                    )
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun syncCookies(authUrl: String) {
        emit(WebViewAction.EmptyActionE)
        // Reads the WebView cookie string for the auth URL and lets the repository fill the
        // session user from it.
        val cookies: String = CookieManager.getInstance().getCookie(authUrl)
        cookiesManager.fillUserFromCookies(
            cookies = cookies,
            currentUser = userProvider.user
        )
    }

    override fun loadCurrentUrl(url: String?) {
        // Null is ignored. Otherwise EmptyActionF is emitted before the load request.
        if (url != null) {
            emit(action = WebViewAction.EmptyActionF)
            emit(WebViewAction.LoadWebPage(url))
        }
    }

    // Reloads the WebView's current URL. With no current URL nothing happens, because
    // loadCurrentUrl ignores null.
    override fun reloadPage() = loadCurrentUrl(getCurrentUrl())

    override fun setTitle(javascript: String) {
        // Sends the text as JavaScript to evaluate in the page. onPageStarted, onPageFinished,
        // loadPage and checkGuid inject their scripts this way.
        emit(WebViewAction.EvaluateJS(javascript = javascript))
    }

    private fun updateSectionFlag() {
        // With base B and a simple URL /inbox, a page starting with B/inbox sets the flag. A null
        // lastPageUrl leaves it false.
        sectionMatch = false
        val urls = urlsProvider.getSimpleUrls()
        lastPageUrl?.let { pageUrl ->
            if (urls.any { pageUrl.startsWith(endpointsConfig.webBaseUrl() + it.url) }) {
                sectionMatch = true
            }
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        skipInitialFlag = true //avoid updating in onPageFinished
        // The flag stays set until the next onPageStarted.
        emit(WebViewAction.ManageBarsForGuestScreen(isRefreshing))
    }

    override fun trackEvent(visibility: String, lock: String) {
        // Applies the bar mode and marks it forced, so onPageFinished keeps it until the next page
        // starts.
        barsModeForced = true
        emit(WebViewAction.HandleBarsMode(visibility, lock))
    }

    override fun setZoom(value: Float) {
        emit(WebViewAction.StackBottomToPosition(value))
    }

    override fun stopLoading() {
        emit(WebViewAction.StopLoading)
    }

    override fun dismiss() {
        emit(WebViewAction.Dismiss)
    }

    /** Only the web view on screen tracks its pages. */
    private fun shouldTrack(): Boolean = isActiveWebView()

    // Set only by openTab and returned as pageTitle.
    private var title = ""

    override val pageTitle: String get() = title
    override val currentUrl: String get() = getCurrentUrl().orEmpty()
    override fun goHome() = loadCurrentUrl(urlHome)
    override fun openUrl(url: String) = loadCurrentUrl(url)
    override fun addToHistory(url: String) {
        lastPageUrl = url
    }
    override fun hideProgress() = emit(WebViewAction.UpdateSpinner(false))
    override fun isChatVisible(): Boolean = isMorePanelVisible()
    override fun restoreState() = restoreWebViewState()
    override fun openTab(position: Int, url: String, title: String) {
        // Stores the title for pageTitle, then asks the view to load the URL.
        this.title = title
        emit(WebViewAction.LoadUrl(url))
    }
    override fun showToast(message: String) = emit(WebViewAction.ShowEventToast(message))
    override fun applyUserAgent(userAgent: String) = setUserAgent(userAgent)
    override fun injectScript(scriptId: String, script: String) = emit(WebViewAction.EvaluateJS(script))
    override fun hideError() = emit(WebViewAction.HideConnectionError)
    override fun shouldOverrideUrl(url: String): Boolean = isUreqUrl(url)
    override fun shouldNavigateInside(currentUrl: String, urlString: String): Boolean = navigateInside(currentUrl, urlString)
    // Falls back to urlHome when the WebView has no current URL.
    override fun retry() = loadCurrentUrl(getCurrentUrl() ?: urlHome)

    override fun isLoading() = trackingNavigation

    override fun isPlanningMode() = backNavigationPending

    override fun onCleared() {
        // Clears the delegated Rx disposables before the ViewModel's own cleanup. viewModelScope,
        // and with it any pending emit, is cancelled by the framework.
        disposables.clear()
        super.onCleared()
    }

    private fun notifyLoginState(
        urlString: String
    ) {
        // The cookie-derived status has three outcomes. Logged in by both cookies and user runs
        // the page's own session check and may sync cookies. Logged in by cookies only reports
        // true. No cookie login reports false. Each is sent through LoadUrl as a javascript: URL.
        val authStatus = cookiesManager.getAuthStatus(urlString = urlString)
        Timber.tag(LAUNCHER_USERS_ANDROID).d(
            "isLoggedFromCookies: ${authStatus.isLoggedFromCookies}, isLoggedFromUser: ${authStatus.isLoggedFromUser}"
        )
        if (authStatus.isLoggedFromCookies) {
            if (authStatus.isLoggedFromUser) {
                emit(
                    WebViewAction.LoadUrl("javascript:androidAppUsersProxy.isLogged(verificaComSession());")
                )
                saveCookiesIfNeeded(url = urlString)
            } else {
                emit(
                    WebViewAction.LoadUrl("javascript:androidAppUsersProxy.isLogged('true');")
                )
            }
        } else {
            emit(
                WebViewAction.LoadUrl("javascript:androidAppUsersProxy.isLogged('false');")
            )
        }
    }

    private fun emit(action: WebViewAction) {
        // Routes through the lazily created flow, so the first emit also creates it.
        emit(eventFlowLazy.value, action)
    }

    private fun emit(flow: MutableSharedFlow<WebViewAction>, action: WebViewAction) {
        // Callers never suspend, because each action is launched in its own viewModelScope
        // coroutine on that scope's main dispatcher.
        viewModelScope.launch {
            flow.emit(action)
        }
    }

    override fun isPreviousPageAuthPage(): Boolean = try {
        // Looks one entry back in history and checks whether its path contains the login or signup
        // page. A missing entry, an unparsable URL or any exception gives false.
        val webViewHistoryList = getWebViewHistory()
        val previousHistoryUrl =
            webViewHistoryList?.getItemAtIndex(webViewHistoryList.currentIndex - 1)?.url
        if (previousHistoryUrl != null) {
            val previousUrl = webUtils.toUrl(previousHistoryUrl)
            previousUrl.path.isNotEmpty() &&
                    (previousUrl.path.contains("/users-login.php") || previousUrl.path.contains("/users-signup.php"))
        } else {
            false
        }
    } catch (exceptionMetric: Throwable) {
        false
    }

    override fun navigateInside(
        currentUrl: String?,
        urlString: String
    ): Boolean = try {
        // Converts both strings and lets dispatchInnerNavigation decide. A null answer or any
        // exception, such as an unparsable URL, gives false.
        dispatchInnerNavigation(
            webUtils.toUrl(currentUrl),
            webUtils.toUrl(urlString)
        ) ?: false
    } catch (ex: Throwable) {
        ex.printStackTrace()
        false
    }

    // TAG goes into the connection-error tracking text. EXTERNAL_WELLAVIK_URL is the prefix that
    // handleWellavikScheme rewrites. LAUNCHER_USERS_ANDROID tags the page-callback logs.
    companion object {
        const val TAG = "WebViewPresenter"
        const val EXTERNAL_WELLAVIK_URL = "external-wellavik://"
        const val LAUNCHER_USERS_ANDROID = "LauncherUsersAndroid"
    }
}
