/*
 * Hosts one web view for each view lifetime. The arguments set by newInstance feed a lazily built
 * WebViewState whose callbacks read back into this fragment and the main screen. The
 * WebViewViewModel built from that state decides on loading and navigation and emits WebViewAction
 * events, which handle applies to the page and the main screen. onViewCreated configures the page,
 * binds the JavaScript proxy's callbacks, installs the chrome and web clients that forward page
 * events to the view model, starts collecting events and then asks for the first URL.
 * onDestroyView drops the web view and binding, so code that uses them checks for null first.
 */
package webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.flags.FeatureFlags
import app.launcher.LauncherAction
import auth.flow.AuthOrigin
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import app.launcher.ConsentScreen
import app.mainscreen.forwardNavigation
import app.mainscreen.trackNativeCoroutine
import app.mainscreen.MainScreenView
import app.ui.toast.Event
import app.web.toolbar.ToolbarContract
import app.webbridge.JavascriptProxy
import app.webscreen.ClosableWebScreen
import app.webview.navigation.WebViewController
import app.webview.navigation.WebViewState
import app.webview.navigation.WebViewViewModel
import base.ConnectionErrorScreen
import base.DeepNavigationScreen
import com.bravatec.android.lib.android.extensions.openApplicationDetailsSettings
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.sendIntentUri
import app.mainscreen.externalUrlCoroutine
import com.bravatec.android.lib.android.extensions.shareContent
import com.google.gson.Gson
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.FragmentWebViewBinding
import events.SharedEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Icon
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.InstagramShare
import net.wellavik.launcher.utils.NotificationPoster
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionTypeSelector
import org.koin.android.ext.android.inject
import app.auth.CookieRepository
import config.server.ServerConfig
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import talverel.ElnoRiaDialog
import webconfig.configure
import java.io.File
import java.net.URL

/**
 * A tab's (or a native screen's) web page. It loads the URL it is given with the app's cookies and
 * user agent, lets its view model decide on every link (pages of the app's web stay here, the rest
 * goes to the main screen's URL routing), shows the loading bar and the connection error, keeps
 * the page history for back, and registers the page's JavaScript bridge.
 */
class WebViewFragment : Fragment(), WebViewHost, ConnectionErrorScreen, DeepNavigationScreen, ClosableWebScreen, WebFragment,
    DeepNavigationController.Callback {

    /**
     * Set only between onCreateView and onDestroyView.
     */
    private var binding: FragmentWebViewBinding? = null

    /**
     * The binding's web view; null outside the view's lifetime, and then handle, goBack and the
     * other page actions do nothing.
     */
    private var currentWebView: NestedScrollWebView? = null

    val mainActivity: MainScreen?
        get() = activity as? MainScreen

    override val loadingState: MainScreenView?
        get() = mainActivity?.navigator

    /**
     * Read from the arguments newInstance sets; requireArguments throws when the fragment has
     * none, and a missing URL becomes "".
     */
    private val urlHome: String by lazy { requireArguments().getString(ARG_URL).orEmpty() }
    private val tabIndex: Int by lazy { requireArguments().getInt(ARG_TAB) }
    private val calledFromNativePart: Boolean by lazy { requireArguments().getBoolean(ARG_FROM_NATIVE) }
    private val calledFromPlanningTools: Boolean by lazy { requireArguments().getBoolean(ARG_FROM_PLANNING_TOOLS) }

    /**
     * Read and set by the view model through webViewState; it lives as long as the fragment, not
     * the view.
     */
    private var chatUrlParamPassed = false

    private val flagSystemManager: FeatureFlags by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val javascriptProxyName: String by inject(named("javascriptProxyName"))
    /**
     * The toolbar presenter is given this fragment; the JavaScript proxy is given the tab index.
     */
    private val toolbarPresenter: ToolbarContract by inject { parametersOf(this) }
    private val javascriptProxy: JavascriptProxy by inject { parametersOf(tabIndex) }

    private val analyticsUtils by lazy(InjectAnalyticsUtilsProvider(this, null, null))
    private val commonWebUtils by lazy(InjectCommonWebUtilsProvider(this, null, null))
    private val networkManager by lazy(InjectNetworkManagerProvider(this, null, null))
    private val galleryHandler by lazy(InjectGalleryHandlerProvider(this, null, null))
    private val imageUploadState: ImageUploadState by inject()
    private val sharedEvents: SharedEvents by inject()
    private val cookieRepository: CookieRepository by inject()
    private val serverConfig: ServerConfig by inject()

    /** The image picked for a page's upload goes to the upload state, which uploads it and answers the page. */
    private val pickUploadImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        activity?.let { imageUploadState.onUploadResult(it, currentWebView, result.resultCode, result.data) }
    }

    /** Location permission and position for the pages that ask for them. */
    val screenState: LocationHelper by lazy(InjectLocationHelperProvider(this, null, null))

    /**
     * Built on the view model's first use. Its callbacks are lambdas, so each one reads the
     * fragment at call time. The current URL falls back to "about:blank" and the tab position
     * falls back to this fragment's tab. Inner navigation is refused when there is no next URL.
     */
    private val webViewState: WebViewState by lazy {
        WebViewState(
            urlHome = urlHome,
            position = tabIndex,
            calledFromNativePart = calledFromNativePart,
            calledFromPlanningTools = calledFromPlanningTools,
            javascriptInterfaceManager = toolbarPresenter,
            getCurrentUrl = { CurrentWebViewUrlProvider(this).invoke() ?: "about:blank" },
            canWebViewGoBack = WebViewCanGoBackProvider(this),
            getWebViewHistory = WebViewBackForwardListProvider(this),
            isActiveWebView = IsCurrentScreenProvider(this),
            isCurrentWebView = IsSameWebViewChecker(this),
            isMorePanelVisible = IsAdsEnabledProvider(this),
            isChatUrlParamNotPassed = { !chatUrlParamPassed },
            setChatUrlParamPassed = { chatUrlParamPassed = it },
            getTabPosition = { MainScreenIntProvider(this).invoke() ?: tabIndex },
            dispatchInnerNavigation = { current, next -> next != null && UrlOverrideChecker(this).invoke(current, next) == true },
            isUserLogged = { MainScreenBooleanProvider(this).invoke() == true },
        )
    }

    /**
     * The view model receives webViewState as its parameter, so creating it also builds the state.
     */
    private val viewModel: WebViewViewModel by lazy(InjectViewModelProvider(this, null) { parametersOf(webViewState) })

    /** The page's navigation: history, loading and the actions the page asks for. */
    val navigationState: WebViewController
        /**
         * The JVM name keeps this getter apart from the getNavigationState override below, which
         * has the same JVM signature.
         */
        @JvmName("navigationStateOf") get() = viewModel

    override fun getNavigationState(): WebViewController? = viewModel

    override fun getHostActivity(): Activity? = activity

    /**
     * Only screens opened from the native part can be closed.
     */
    override val isClosable: Boolean
        get() = calledFromNativePart

    fun getAnalyticsUtilsOf(): AnalyticsUtils = analyticsUtils

    /** The page a log-in started from this screen returns to: the current page's path and query. */
    fun getUrlTarget(): String? =
        currentWebView?.url?.let(Uri::parse)?.let { uri -> uri.encodedPath?.plus(uri.encodedQuery?.let { "?$it" }.orEmpty()) }

    /**
     * The binding is kept for the view's lifetime and cleared in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentWebViewBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the view is left as it is.
        val binding = binding ?: return
        val page = binding.webView
        currentWebView = page
        // The user agent string that configure builds is handed to viewModel.openExternalLink.
        configure(page, urlHome, networkManager, flagSystemManager, commonWebUtils, preferencesProvider) {
            viewModel.openExternalLink(it)
        }
        // The proxy's callbacks are set before it is added. addJavascriptInterface takes effect
        // from the next page load, which is why it comes before loadInitialUrl below.
        bindJavascriptProxy(page)
        page.addJavascriptInterface(javascriptProxy, javascriptProxyName)
        // The progress bar shows while progress is under 100, so 40 shows it and 100 hides it; a
        // page title goes to the toolbar.
        page.webChromeClient = createChromeClient(
            window = activity?.window,
            isUrlValid = { IsCurrentScreenProvider(this).invoke() },
            updateTitleAndBack = { title -> title?.let(::setTitle) },
            setProgress = { progress -> this.binding?.progress?.apply { this.progress = progress; visibility = if (progress < 100) View.VISIBLE else View.GONE } }
        )
        // canGoBack is read once, here, from a web view that has loaded nothing yet. Tab pages are
        // root pages, while native screens navigate back. Page starts, finishes, link decisions
        // and errors all go to the view model.
        page.webViewClient = createWebViewClient(
            fragmentId = tabIndex,
            canGoBack = page.canGoBack(),
            isRootPage = !calledFromNativePart,
            shouldNavigateBack = calledFromNativePart,
            reportErrors = true,
            isMainViewNull = { mainActivity == null },
            onManageUserAgent = { commonWebUtils.applyConnectionType(it, networkManager.getConnectionType()) },
            onDispatchInnerNavigation = viewModel::navigateInside,
            onGoToPreviousFragment = viewModel::goToPreviousFragment,
            onManageShouldOverrideUrlLoading = viewModel::shouldOverrideLoading,
            onManagePageStarted = viewModel::onPageStarted,
            onManagePageFinished = viewModel::onPageFinished,
            trackingPageFinished = PageFinishedAnalyticsLogger(page, this),
            onSendEventForNonFatalError = viewModel::onLoadError,
            onMakeNativeError = viewModel::onConnectionError
        )
        // A tap on the connection error view asks the view model for the native menu.
        binding.connectionError.setOnClickListener { viewModel.showNativeMenu() }
        // Collection is tied to the view's lifecycle scope and ends when the view is destroyed; it
        // starts before the first URL is requested.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationEvents.collect(::handle)
        }
        // Also called again from onChangeTab.
        viewModel.loadInitialUrl()
    }

    /** What the page's JavaScript asks the app to do. */
    private fun bindJavascriptProxy(page: NestedScrollWebView) = with(javascriptProxy) {
        // The navigator is looked up on each call, so a callback that arrives with no main screen
        // does nothing.
        val navigator = { mainActivity?.navigator }
        // JavaScript interface methods are called off the main thread, so each callback posts its
        // work onto the web view's thread.
        onFacebookLogin = { page.post { navigator()?.appFacebookLogin() } }
        onFacebookResult = { token -> page.post { navigator()?.facebookLoginWithCallback(token.orEmpty()) } }
        onGoogleLogin = { page.post { navigator()?.googleLogin() } }
        onGoogleResult = { token -> page.post { navigator()?.googleLoginWithCallback(token.orEmpty()) } }
        val main = { activity as? MainActivity }
        // When openAuthScreen gives null, because the data has no response or there is nothing to
        // forward to, the plain log-in screen is shown; sign-up below falls back the same way.
        onLoginRequested = { data -> page.post { openAuthScreen(false, data) ?: main()?.showLoginScreen() } }
        onSignUpRequested = { data -> page.post { openAuthScreen(true, data) ?: navigator()?.showSignUp() } }
        onShare = { properties, _ -> page.post { share(properties) } }
        onCreateDiscussion = { json -> page.post { showDiscussionTypes(json) } }
        // The consent screen is matched by name ignoring case, so "preference_center" picks
        // PREFERENCE_CENTER; an unknown name also opens PREFERENCE_CENTER.
        onOpenConsent = { value ->
            page.post { main()?.openConsent(ConsentScreen.values().firstOrNull { it.name.equals(value, true) } ?: ConsentScreen.PREFERENCE_CENTER) }
        }
        // Gallery events are handled only while the fragment has an activity.
        onGallery = { type, data -> page.post { activity?.let { galleryHandler.handleEvent(type, data, it) } } }
        onImportContacts = { from -> page.post { main()?.importContacts(from) } }
        // The picker opens from the main thread, with the page's type and callbacks stored first.
        onUpload = { type, beforeCallback, errorCallback -> page.post { pickImageToUpload(type, beforeCallback, errorCallback) } }
        onStats = { type, payload -> page.post { navigator()?.getMainState()?.handleStatsMessage(type, payload) } }
        onOpenSettings = { page.post { activity?.openApplicationDetailsSettings() } }
        onOpenConcierge = { profile, partner -> page.post { navigator()?.openConcierge(profile.orEmpty(), partner.orEmpty()) } }
        // Location requests go to the location helper, with this fragment as the requester.
        onGeolocate = { page.post { screenState.onLocationRequest(this@WebViewFragment) } }
        // Scrolls the page back to its top.
        onScrollTop = { page.post { page.scrollTo(0, 0) } }
        // The page's chat is ready: the realtime client listens on the signed-in user's channel (the id the web's cookies hold), else on the visitor's.
        onInit = { _, _, _, _ -> page.post { navigator()?.run { if (isLoggedIn()) subscribeUserChannel(cookieRepository.getUserIdFromCookies(serverConfig.webBaseUrl()).orEmpty()) else subscribeGuestChannel(null) } } }
        onMessage = { script, unread, health -> page.post { navigator()?.getTrackingState()?.onChatUpdated(script, unread, health) } }
        onPostSignup = { json -> page.post { (activity as? MainActivity)?.showPostSignupLayer(json) } }
        // The raw value is passed on with a flag that is true only for the exact string "true".
        onLoggedCheck = { logged -> page.post { navigator()?.getMainState()?.isLogged(logged, logged == "true") } }
        onGuidReceived = { guid -> page.post { guid?.let { navigator()?.onGUIDReceived(it) } } }
        onShowToast = { text, type -> page.post { navigator()?.showToast(text.orEmpty(), type.orEmpty()) } }
        onPageClosed = { page.post { viewModel.dismiss() } }
        // The script and icon become the toolbar's "JAVASCRIPT" action, and the menu is rebuilt to
        // show it.
        onJavascript = { script, icon, _ -> page.post { toolbarPresenter.setActions("JAVASCRIPT", script, icon); viewModel.refreshMenu() } }
        // The data arrives Base64 encoded; the decoded text is loaded as the home URL.
        onNavBarAction = { data -> page.post { viewModel.loadHomeUrl(String(Base64.decode(data, Base64.DEFAULT))) } }
        onShowBars = { visibility, lock -> page.post { viewModel.trackEvent(visibility.orEmpty(), lock.orEmpty()) } }
        // The page steps back only when it asks with true.
        onBackNavigation = { goBack -> page.post { if (goBack) goBack() } }
        // The dialog is shown only when the page asks for it, tagged with the dialog class's
        // simple name.
        onShowElnoRia = { _, show -> page.post { if (show) ElnoRiaDialog.create().show(childFragmentManager, ElnoRiaDialog::class.java.simpleName) } }
        // The link and icon become the toolbar's "LINKING" action, and the menu is rebuilt.
        onLinking = { icon, link, _ -> page.post { toolbarPresenter.setActions("LINKING", link, icon); viewModel.refreshMenu() } }
        onCreatePush = { title, _, text -> page.post { main()?.createPushNotification(text, title, null) } }
        onGetJSVariable = { _, reduced -> page.post { viewModel.loadPage(reduced) } }
        onShareContentWithOrigin = { text, _, _ -> page.post { activity?.shareContent("", "text/plain", text) } }
        // Not posted: LiveData.postValue may be called from any thread.
        onUpdateChecklist = { _, done -> if (done) sharedEvents.completedEvents.postValue(Event(true)) }
        // The picture is saved to the cache first, and only a saved file is shared.
        onShareInstagram = { picture, _ -> page.post { saveImage(picture) { InstagramShare().shareToInstagram(activity, it) } } }
        // The downloaded file goes out in a notification with the page's text.
        onDownloadImage = { url, text -> page.post { saveImage(url) { NotificationPoster(requireContext()).showNotification(null, text, it, null) } } }
        // The page's native tracking event (Base64 JSON, as the log-in page sends it) is tracked as the main screen tracks the log-in page's.
        onTrackNative = { _, message -> message?.let { page.post { main()?.run { lifecycleScope.launch { trackNativeCoroutine(String(Base64.decode(it, Base64.DEFAULT)), mainViewModel) } } } } }
        // The rating prompt is offered only when that feature flag is on.
        onHappyMoment = { _, _, _ -> page.post { main()?.run { ratingPromptController.takeIf { featureFlags.isTorraRioEnabled() }?.showIfEligible() } } }
    }

    /** A request that carries the page's data (its referrer, the device's guid, its callback) opens the native auth screen; null when it carries none. */
    private fun openAuthScreen(isRegister: Boolean, data: String?): Unit? =
        runCatching { Gson().fromJson(data, AuthJsGatewayData::class.java) }.getOrNull()?.takeIf { it.response != null }?.let {
            // The main screen receives whether this is a sign-up, the parsed data and the web
            // origin's name.
            mainActivity?.navigator?.observeNavigation()?.forwardNavigation(LauncherAction.OpenAuthScreen(Event(Triple(isRegister, it, AuthOrigin.WebOrigin().name))))
        }

    /** The page's share properties, in the share content the page's share buttons send (text, dialog title, subject). */
    private fun share(properties: String?) {
        // JSON that is null or does not parse shares nothing.
        val content = runCatching { Gson().fromJson(properties, Action.NativeAction.ShareContent::class.java) }.getOrNull() ?: return
        activity?.shareContent(content.dialogTitle.orEmpty(), "text/plain", content.text, content.subject)
    }

    /** The page's image, saved in the app's cache off the main thread, then handed on. */
    private fun saveImage(url: String?, then: (File) -> Unit) = viewLifecycleOwner.lifecycleScope.launch {
        // The file takes the URL path's last name, so ".../a/photo.jpg?s=1" gives "photo.jpg", or
        // "image" when there is none; a later image with the same name replaces the earlier file.
        val file = File(requireContext().cacheDir, Uri.parse(url).lastPathSegment?.let { File(it).name } ?: "image")
        // The download runs on the IO dispatcher; a bad URL or a network failure only makes saved
        // false.
        val saved = withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }.isSuccess }
        // Back on the main thread, since the lifecycle scope dispatches there; a failed download
        // skips then.
        if (saved) then(file)
    }

    /** The page's new-discussion types (a DiscussionTypeSelector as JSON) go to the main screen, which shows them. */
    private fun showDiscussionTypes(json: String?) {
        // JSON that does not parse shows nothing.
        val selector = runCatching { Gson().fromJson(json, DiscussionTypeSelector::class.java) }.getOrNull() ?: return
        mainActivity?.navigator?.observeNavigation()?.forwardNavigation(LauncherAction.ShowCreateDiscussionLayer(selector.title, selector.items))
    }

    /** The page's upload: its uploader type and its before and error callbacks wait in the upload state while an image is picked. */
    private fun pickImageToUpload(type: String?, beforeCallback: String?, errorCallback: String?) {
        // The type and both callbacks are stored in the upload state's filePath, displayName and
        // mimeType fields before the picker opens, so they are in place when the result arrives.
        imageUploadState.filePath = type
        imageUploadState.displayName = beforeCallback
        imageUploadState.mimeType = errorCallback
        pickUploadImage.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
    }

    private fun handle(action: WebViewAction) {
        // Events that arrive while there is no web view are dropped.
        val page = currentWebView ?: return
        when (action) {
            is WebViewAction.LoadUrl -> page.loadUrl(action.url)
            is WebViewAction.LoadWebPage -> page.loadUrl(action.url)
            is WebViewAction.LoadUrlWithReferer -> page.loadUrl(action.url, mapOf("Referer" to (page.url ?: urlHome)))
            is WebViewAction.EvaluateJS -> action.javascript?.let { page.evaluateJavascript(it, null) }
            is WebViewAction.UpdateSpinner -> MainScreenLoadingSetter(this).invoke(action.show)
            is WebViewAction.UpdateTitleAndBack -> action.title?.let(::setTitle)
            is WebViewAction.ShowConnectionError -> binding?.connectionError?.visibility = View.VISIBLE
            is WebViewAction.OnPageStarted -> binding?.connectionError?.visibility = View.GONE
            is WebViewAction.ManageGeoPermission ->
                mainActivity?.let { PermissionRequestHandler(this, action).invoke(listOf(requireContext(), it)) }
            is WebViewAction.AddNavBarIconToToolBar -> addNavBarItem(action)
            is WebViewAction.OpenWithExternalActivity ->
                startActivity(Intent(requireContext(), ExternalActivity::class.java).putExtra("ExternalActivity\$Url", action.url))
            is WebViewAction.SendIntentUrl -> requireContext().sendIntentUrl(action.url)
            is WebViewAction.SendIntentUri -> requireContext().sendIntentUrl(action.uri.toString())
            is WebViewAction.OpenInCustomTabs -> requireContext().sendIntentUrl(action.uri.toString())
            is WebViewAction.ShowEventToast -> mainActivity?.navigator?.showToast(action.event, "")
            // Links to other sites leave the app through the main screen; mailto:, tel: and other apps' links open in their app.
            is WebViewAction.OpenInBrowser -> openOutside(page.url ?: urlHome, action.uri.toString())
            is WebViewAction.OpenAppsFlyerLink -> openOutside(page.url ?: urlHome, action.url)
            is WebViewAction.OpenNativeUri -> requireContext().sendIntentUri(action.uri)
            else -> Unit
        }
    }

    /**
     * Needs the main activity; without it nothing opens.
     */
    private fun openOutside(currentUrl: String, url: String) {
        val main = activity as? MainActivity ?: return
        // A current page java.net.URL cannot parse, such as "about:blank", is replaced by the home
        // URL; when that fails too, nothing opens.
        val current = runCatching { URL(currentUrl) }.recoverCatching { URL(urlHome) }.getOrNull() ?: return
        // A target that does not parse is passed as null, along with its raw text.
        main.mainViewModel.externalUrlCoroutine(current, runCatching { URL(url) }.getOrNull(), url)
    }

    /**
     * Each call adds another item, with a generated id so items never share one.
     */
    private fun addNavBarItem(action: WebViewAction.AddNavBarIconToToolBar) {
        val menu = getToolbar()?.menu ?: return
        val itemId = View.generateViewId()
        val icon = action.icon
        // A text icon gives the item its title and a drawable icon its image; other icons leave
        // the title empty and set no image.
        menu.add(Menu.NONE, itemId, Menu.NONE, (icon as? Icon.TextIcon)?.text.orEmpty()).apply {
            (icon as? Icon.ImageIcon.DrawableIcon)?.drawable?.let(::setIcon)
            // Always shown in the toolbar itself, never in the overflow menu.
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(NavBarMenuItemClickListener(itemId, action.action, this@WebViewFragment))
        }
    }

    /** A tab's page loads when its tab is first shown. */
    override fun onChangeTab() = viewModel.loadInitialUrl()

    /** A signed-in user has no step back onto the log-in or sign-up page: the page is left instead (the view model's rule). */
    override fun canGoBack(): Boolean = viewModel.canGoBack() && !(webViewState.isUserLogged() && viewModel.isPreviousPageAuthPage())

    /** The page's history steps back; a same-site page the view model leaves to the web view goes back there too. */
    override fun goBack(): Boolean = (viewModel.goBack() || !viewModel.isChatVisible() && canGoBack()).also { handled -> if (handled && canGoBack()) currentWebView?.goBack() }

    override fun showAction(actionTitle: String, listener: View.OnClickListener?) {
        // The tap passes the fragment's view to the listener and is reported as handled.
        getToolbar()?.menu?.add(actionTitle)?.setOnMenuItemClickListener { listener?.onClick(view); true }
    }

    override fun getWebView(): NestedScrollWebView? = currentWebView

    override fun hideWebView() {
        // Invisible, so the page keeps its place in the layout.
        currentWebView?.visibility = View.INVISIBLE
    }

    override fun showContent() {
        currentWebView?.visibility = View.VISIBLE
        // Showing the content also hides the connection error.
        binding?.connectionError?.visibility = View.GONE
    }

    /**
     * The activity's AppCompat action bar, found by id; null when the fragment has no activity or
     * the activity has none.
     */
    override fun getToolbar(): Toolbar? = activity?.findViewById(androidx.appcompat.R.id.action_bar)

    override fun setTitle(title: String) {
        getToolbar()?.title = title
    }

    override fun onDestroyView() {
        // The page is blanked when it is destroyed. Both references are then cleared before the
        // view goes, so later events find nothing to act on.
        currentWebView?.destroyWebView { currentWebView?.loadUrl("about:blank") }
        currentWebView = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "URL"
        private const val ARG_TAB = "TAB"
        private const val ARG_FROM_NATIVE = "CALLED_FROM_NATIVE_PART"
        private const val ARG_FROM_PLANNING_TOOLS = "CALLED_FROM_PLANNING_TOOLS"

        /**
         * Both flags default to false, which makes the screen a tab's root page that cannot be
         * closed.
         */
        fun newInstance(
            url: String,
            tabIndex: Int,
            calledFromNativePart: Boolean = false,
            calledFromPlanningTools: Boolean = false
        ) = WebViewFragment().apply {
            arguments = bundleOf(
                ARG_URL to url,
                ARG_TAB to tabIndex,
                ARG_FROM_NATIVE to calledFromNativePart,
                ARG_FROM_PLANNING_TOOLS to calledFromPlanningTools
            )
        }
    }
}
