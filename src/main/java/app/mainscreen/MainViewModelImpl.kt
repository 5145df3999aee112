/*
 * Keeps the main screen's state and turns the calls of web pages, menus, chat and the tab bar into
 * LauncherActions. Calls that change what the screen shows go through send, which passes the
 * action to forwardNavigation on the same flow that observeNavigation returns. The constructor
 * hands this object to the user-state manager and the realtime presenter, so both can call back
 * into it from creation on. Screen lookups go to the deep navigation controller, whose current
 * index is the tab most calls act on, and updateTabsFromJson sets the tab list. Rx subscriptions
 * gather in one CompositeDisposable, which is disposed when the model is cleared.
 */
package app.mainscreen

import app.inbox.home.InboxHomeFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravatec.android.lib.base.extensions.match
import android.os.Bundle
import androidx.fragment.app.Fragment
import taskdetail.TaskDetailFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flags.FeatureFlags
import app.launcher.LauncherAction
import app.login.dialog.DialogController
import app.moremenu.MoreMenuView
import app.navigation.deep.PlannerDeepNavigationController
import app.ui.launcher.LauncherViewModel
import app.userstate.UserStateManager
import app.web.toolbar.ToolbarContract
import auth.flow.AuthState
import base.ConnectionErrorScreen
import chat.bot.ChatView
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.main_tabs.MainTab
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.google.android.material.tabs.TabLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import config.server.ServerConfig
import events.SharedEvents
import fragments.pager.ProvidersHubFragment
import host.HostActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import launcher.ScreenResult
import launcher.LaunchSource
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.utils.ActivityHelper
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.UrlHelperImpl
import net.wellavik.launcher.utils.WebUtils
import org.json.JSONArray
import promotion.Promotion
import pusher.PusherContract
import session.PageUrlStore
import session.UserSession
import java.net.URL
import java.util.regex.Pattern
import com.bravatec.android.lib.navigation.main_tabs.WebMainTab
import com.bravatec.android.lib.navigation.main_tabs.NativeMainTab
import com.bravatec.android.lib.navigation.main_tabs.MyToolsMainTab
import net.wellavik.launcher.R
import app.homescreen.HomeFragment
import app.homescreen2.HomeScreenFragment
import webview.LocationHelper
import api.errors.ApiErrorReporter
import app.data.pusher.PusherUserChannel
import app.pusher.JsonEvent
import app.pusher.PusherEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import store.json.JsonStore
import timber.log.Timber
import app.consent.ConsentManager
import app.obnevio.AppearanceStore
import app.tracking.TabTracker
import app.web.toolbar.ToolbarPresenter
import app.notifications.DeviceIdProvider
import chat.ChatService
import chat.bot.BotStatusStore
import app.auth.CookieRepository
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import menu.GetMoreMenuUseCase
import navigation.NavigationStateHolder
import net.wellavik.launcher.utils.AnalyticsHelper
import net.wellavik.launcher.utils.IntResources
import net.wellavik.launcher.utils.UrlChecker
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.UrlUtils
import survey.SurveyController
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import utils.SystemUtils
import webview.WebViewFragment
import app.vendors.search.VendorsFragment

/**
 * The main screen's logic. What the screen must do is sent as [LauncherAction]s on
 * [observeNavigation], which the main activity collects; the state the screen reads is kept here.
 */
class MainViewModelImpl(
    val userProvider: UserSession,
    val analytics: AnalyticsUtils,
    private val moreMenuManager: MoreMenuView,
    private val launcherViewModel: LauncherViewModel,
    private val pusherPresenter: PusherContract,
    val dialogManager: DialogController,
    private val flagSystemManager: FeatureFlags,
    private val urlsProvider: PageUrlStore,
    private val networkManager: NetworkManager,
    private val activityHelper: ActivityHelper,
    private val urlHelper: UrlHelperImpl,
    private val mainState: UserStateManager,
    private val webUtils: WebUtils,
    private val deepNavigationController: PlannerDeepNavigationController,
    private val locationHelper: LocationHelper,
    private val sharedEvents: SharedEvents,
    private val nativeChatManager: ChatView,
    private val preferencesProvider: PreferencesProvider,
    private val consentManager: ConsentManager,
    private val apiErrorReporter: ApiErrorReporter,
    private val botStatusStore: BotStatusStore,
    private val cookieRepository: CookieRepository,
    private val urlChecker: UrlChecker,
    private val urlUtils: UrlUtils,
    private val endpointsConfig: ServerConfig,
    private val urlManager: UrlManager,
    private val tabTracker: TabTracker,
    private val chatService: ChatService,
    private val navigationStateHolder: NavigationStateHolder,
    private val analyticsHelper: AnalyticsHelper,
    private val intResources: IntResources,
    private val analyticsLogger: AnalyticsLogger,
    private val systemUtils: SystemUtils,
    private val deviceIdProvider: DeviceIdProvider,
    private val getMoreMenuUseCase: GetMoreMenuUseCase,
    private val httpClient: HttpClient,
    private val surveyController: SurveyController,
    private val appearanceStore: AppearanceStore,
    private val facebookManager: FacebookManager,
    private val googleManager: GoogleManager,
    private val getSelectedTabPosition: () -> Int?,
    private val isShowingChatDialog: () -> Boolean,
    private val getSlidingUpPanelState: () -> SlidingUpPanelLayout.PanelState,
    private val getIdCustomUser: () -> String?,
    private val isActivityFinishing: () -> Boolean,
    private val getCurrentUrlOfHomeTab: () -> String,
    private val getTabAt: (Int) -> TabLayout.Tab,
    private val appVersion: String,
    private val activityProvider: () -> HostActivity,
    private val stringProvider: (Int) -> String,
    private val dispatchInnerNavigationMain: (Int, URL, URL) -> Boolean,
) : ViewModel(), MainScreenView, KoinComponent {

    // The single flow every action is sent on; observeNavigation returns this same object, so its
    // collector sees exactly what send emits.
    private val navigation = EventChannelSupplier()
    // Built on first use and then reused: the one instance serves as the URL handler, the native
    // vendors tab's root and the fallback of rootScreenOf.
    private val providersHub by lazy { ProvidersHubFragment.newInstance(pusherPresenter, null) }
    // Holds the Google log-in, user-session and realtime channel subscriptions; clearSubscriptions
    // empties it, while onCleared disposes it for good.
    private val disposables = CompositeDisposable()
    // The tab shown before the latest selectTab, or the one restored from saved state; null until
    // either happens, or when the bar reports no position.
    private var lastTabPosition: Int? = null
    // Replaced as a whole by updateTabsFromJson; its size is the tab count and its order gives the
    // tab positions.
    private var tabs: List<MainTab> = emptyList()
    /** The served page of the planning-tools tab. */
    var plannerPath = ""
    /** The tab a screen stacked over the home tab was opened from, while it shows. */
    var stackedFrom: Int? = null
    private var isProviderFlowSelected = false
    private var tabChanged = false
    private var title = ""
    private var browserTitle = ""
    // Published for the screen to observe; written elsewhere, not by this class.
    val currentUrl = MutableLiveData<String?>()
    val selectedTab = MutableLiveData<Int>()
    val headerVisible = MutableLiveData<Boolean>()
    val footerVisible = MutableLiveData<Boolean>()
    // Starts at false, so a first setLoading(false) sends nothing and only a real change to true
    // emits ShowProgress.
    val loading = MutableLiveData(false)
    val refreshing = MutableLiveData(false)
    private var backEnabled = true
    private var refreshEnabled = true
    private var menuEnabled = true
    private var adsEnabled = true
    private var slidingEnabled = true
    private var navBarVisible = true
    private var toolbarVisible = true
    private var feedbackMessage = ""
    private var theme: AuthState? = null
    private var guid: String? = null
    // In-memory copy of what storeCookie wrote; clearCache empties only this map, and the platform
    // cookie manager keeps its values.
    private val cookies = mutableMapOf<String, String>()
    // Both are resolved through Koin on first use, which happens in listenTo, not at construction.
    private val userChannel: PusherUserChannel by inject()
    private val jsonStore: JsonStore by inject()

    // Runs before any other member can be called, so the user-state manager and the realtime
    // presenter have this object as soon as it exists.
    init {
        mainState.setView(this)
        pusherPresenter.setMainViewModel(this)
    }

    // Emits on the immediate main dispatcher: a call already on the main thread starts emitting at
    // once instead of waiting for a later main-loop turn.
    private fun send(action: LauncherAction) = navigation forwardNavigation action

    fun updateIsProviderFlowSelected(selected: Boolean) {
        isProviderFlowSelected = selected
    }

    // BaseViewModel

    override fun onRetryClicked() = reloadCurrentPage()

    // Screens and state

    override fun getUrlHandler(): Fragment = providersHub
    override fun getMainState(): UserStateManager = mainState
    // A new ToolbarPresenter on each call, built over the activity and the current screen as
    // returned by getWebViewClient.
    override fun getNavigationState(): ToolbarContract =
        ToolbarPresenter(activityProvider(), getWebViewClient(), flagSystemManager)
    override fun getCurrentScreen(): DeepScreen = deepNavigationController.currentScreen
    // The root screen of the current tab, or the current screen itself when the controller has no
    // root for that tab.
    override fun getTargetScreen(): DeepScreen =
        deepNavigationController.getRootScreenOfTab(deepNavigationController.currentIndex) ?: getCurrentScreen()
    override fun getTrackingState(): PusherContract = pusherPresenter
    // Precondition: the current screen must implement ConnectionErrorScreen, or this cast throws a
    // ClassCastException.
    override fun getWebViewClient(): ConnectionErrorScreen = getCurrentScreen() as ConnectionErrorScreen
    override fun getDownloadListener(): DownloadHelper.Listener = DownloadHelper.Listener { path ->
        send(LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Text(path), 0))
    }
    // The tab bar's position, or 0 when the bar reports none.
    override fun getSelectedTabPosition(): Int = getSelectedTabPosition.invoke() ?: 0
    override fun getLastTabPosition(): Int? = lastTabPosition
    override fun getTabCount(): Int = tabs.size
    override fun getCurrentTabIndex(): Int = deepNavigationController.currentIndex
    override fun getDisposables(): CompositeDisposable = disposables
    override fun getMenuItems(): List<MainTab> = tabs
    override fun getMoreMenu(): MoreMenuView = moreMenuManager

    override fun refresh() = send(LauncherAction.ReloadPage)
    override fun recreateView() = send(LauncherAction.GoHome)
    override fun restoreSession() = send(LauncherAction.RefreshUser)
    override fun clearCache() = cookies.clear()
    override fun clearBackStack() {
        // Acts on the current tab only; the stacks of the other tabs stay as they are.
        deepNavigationController.popToTabRoot(deepNavigationController.currentIndex)
    }
    // Does nothing when the helper holds no activity.
    override fun finishActivity() = activityHelper.activity?.finish() ?: Unit

    override fun onNewIntent(intent: Intent?) {
        // A URL extra opens on tab 0, whichever tab is selected; an intent without it, or with an
        // empty one, changes nothing.
        intent?.getStringExtra("URL")?.let { handleNewUrl(it, 0) }
    }

    /**
     * Each item of the served tab list is {"path": "/...", "tracking": "name", "pattern": "regex"};
     * a tab keeps its position in the list. The tab of the home path is native: its root screen is
     * the native home, or the legacy one when the native home flag is off. With the native vendor
     * directory on, the tab of the vendors path is native too, its root the vendors hub. The tab of
     * the planner's start page is the planning-tools tab. Each tab's label and icon follow its page.
     */
    override fun updateTabsFromJson(json: JSONArray) {
        // Positions follow the array: the item at index 2 becomes the tab at position 2, with root
        // index 2, whatever its path. Since tabs is assigned only after the whole map completes, a
        // throwing item leaves the previous tabs in place.
        tabs = (0 until json.length()).map { index ->
            val item = json.getJSONObject(index)
            val path = item.optString("path")
            // An item without a pattern gets the literal fallback pattern; Pattern.compile throws
            // on a served pattern that does not compile.
            val pattern = Pattern.compile(item.optString("pattern", "not_valid_pattern"))
            // Computed once, because both the label choice and the native-tab choice below read
            // it.
            val isVendors = path.matches(Regex(stringProvider(resources.StringResources.regex_categorias_path)))
            // The first matching rule wins: home is checked before vendors, planner and messages;
            // a path matching none gets 0 for both label and icon.
            val (title, icon) = when {
                path == stringProvider(resources.StringResources.homePath) -> R.string.mainTabHome to R.drawable.ic_tab_home
                isVendors -> R.string.mainTabVendors to R.drawable.ic_vendors
                path.matches(Regex(stringProvider(resources.StringResources.plannerPathPattern))) -> R.string.mainTabPlanner to R.drawable.ic_my_planner
                path.matches(Regex(stringProvider(R.string.messagesTabPathPattern))) -> R.string.mainTabMessages to R.drawable.tab_messages_icon
                else -> 0 to 0
            }
            // Compared by plain equality, not as a regex, so a home path with anything extra, such
            // as a trailing slash, becomes a web tab.
            if (path == stringProvider(resources.StringResources.homePath)) {
                // The flag is read on each update, so a changed flag applies from the next served
                // list; a constructor reference is passed, not an instance.
                val home: () -> DeepScreen = if (flagSystemManager.isNativeHomescreenEnabled()) ::HomeScreenFragment else ::HomeFragment
                NativeMainTab(index, title, icon, 0, home, index, item.optString("tracking"), pattern)
            } else if (isVendors && flagSystemManager.isNativeVendorCatalogEnabled()) {
                // Reuses the one providersHub rather than building a screen per update.
                NativeMainTab(index, title, icon, 0, { providersHub }, index, item.optString("tracking"), pattern)
            } else if (title == R.string.mainTabPlanner) MyToolsMainTab(index, title, icon, 0, item.optString("tracking")).also { plannerPath = path }
            else WebMainTab(index, title, icon, 0, path, index, item.optString("tracking"), pattern)
        }
    }

    override fun startActivityFromIntent(intent: Intent) {
        // Does nothing when the helper holds no activity.
        activityHelper.activity?.startActivity(intent)
    }

    override fun reloadCurrentPage() = send(LauncherAction.ReloadPage)
    override fun scrollToTop() = send(LauncherAction.IsGoToRootFragment(true))
    override fun resetFeed() = send(LauncherAction.GoHome)
    override fun clearSubscriptions() = disposables.clear()
    override fun initializeSdk(applicationContext: Context) = consentManager.init()
    // The context passed in is the one the permission request uses.
    override fun startServices(applicationContext: Context) = locationHelper.requestPermissionIfNeeded(applicationContext)

    /** targetUrlJSON is {"url": "..."}; without one the generic path under the web base URL is used. */
    override fun resolveTargetUrl(targetUrlJSON: String, genericPath: String): String =
        runCatching { org.json.JSONObject(targetUrlJSON).optString("url") }.getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?: (endpointsConfig.webBaseUrl() + genericPath)

    // Log-in

    override fun appFacebookLogin() = send(LauncherAction.ShowFacebookDialog(null, null))
    override fun googleLogin() {
        // Success refreshes the user; a failure shows its message as an error snackbar, empty when
        // the error has none. The subscription is kept in disposables.
        disposables.add(googleManager.login().subscribe({ send(LauncherAction.RefreshUser) }, { showSnackbar(it.message.orEmpty()) }))
    }
    // Name and email go as empty strings, so for provider google and token abc the log-in URL
    // gains social=google, token=abc and empty firstName and email parameters.
    override fun googleLoginWithCallback(idToken: String) = startSocialLogin("google", idToken, "", "")
    override fun facebookLoginWithCallback(token: String) = startSocialLogin("facebook", token, "", "")

    /** Hands the provider's token to the log-in page, which completes the session. */
    override fun startSocialLogin(social: String, token: String, firstName: String, emailAddress: String) =
        send(LauncherAction.LoadUrlOnTab(Uri.parse(endpointsConfig.loginUrl()).buildUpon()
            .appendQueryParameter("social", social).appendQueryParameter("token", token)
            .appendQueryParameter("firstName", firstName).appendQueryParameter("email", emailAddress)
            .build().toString(), getCurrentTabIndex()))
    override fun isLoggedIn(): Boolean = mainState.isUserLogged()
    override fun setLoginState(isLoggedIn: Boolean, usercode: String, fullName: String) {
        // usercode becomes the custom user id only when logged in; a log-out sets it to null.
        userProvider.setCustomUserId(usercode.takeIf { isLoggedIn })
        send(LauncherAction.IsUserLogged(isLoggedIn))
    }
    /** The log-in state the app sets itself: a log-out ends the session, then the target page opens. */
    @JvmName("setLoginStateThenOpen")
    fun setLoginState(update: Boolean, urlTarget: String?, origin: String) {
        // The manager receives the state both as its text, "true" or "false", and as the Boolean.
        mainState.isLogged(update.toString(), update)
        // With a null target only the state changes; otherwise the page opens on the current tab.
        urlTarget?.let(::openPage)
    }
    override fun showSignUp() = send(LauncherAction.ShowAuthScreen({ send(LauncherAction.RefreshUser) }, true,
        net.wellavik.core.core_domain_tracking.domain.entities.OriginZone.MENU))
    override fun observeUserSession(observable: Observable<UserSession>) {
        // Each emission re-reads the log-in state from the user-state manager rather than from the
        // emitted session.
        disposables.add(observable.subscribe { send(LauncherAction.IsUserLogged(mainState.isUserLogged())) })
    }

    // Menu

    override fun closeMenu() = moreMenuManager.collapsePanel()
    // A null user leaves the menu's user as it was.
    override fun updateUserMenu(user: MoreMenu.User?) { user?.let(moreMenuManager::setUser) }
    override fun isPanelExpanded(): Boolean = getSlidingUpPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
    override fun isSidePanelOpen(): Boolean = moreMenuManager.isMenuOpen()
    override fun onMoreMenuItemSelected(moreMenuItemSelectedId: Int) = moreMenuManager.collapsePanel()
    override fun setSlidingEnabled(boolean: Boolean) {
        slidingEnabled = boolean
        // The flag is stored and also applied to the panel's dragging straight away.
        moreMenuManager.setDragEnabled(boolean)
    }
    override fun setMenuEnabled(enabled: Boolean) {
        menuEnabled = enabled
    }

    // Pages and URLs

    override fun showMainScreen() = send(LauncherAction.SelectTab(0))
    fun openReviewsDialog(user: UserEntity) = send(LauncherAction.OpenReviewsDialog(user))
    // Opens on the current tab; openLink passes a null URL on inside the action unchanged.
    override fun openPage(url: String) = send(LauncherAction.LoadUrlOnTab(url, getCurrentTabIndex()))
    override fun openLink(url: String?) = send(LauncherAction.LoadUrlOnTab(url, getCurrentTabIndex()))
    override fun openExternalUrl(url: String?, title: String) = send(LauncherAction.OpenWithExternalActivity(url))
    override fun showNoConnection() = send(LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Text(
        stringProvider(resources.StringResources.connectionErrorTitle)), 0))
    override fun openDeepLink(url: String) = send(LauncherAction.HandleLaunchUrl(url))
    override fun openUrlInWebView(url: String?, title: String) =
        send(LauncherAction.LoadUrlOnTab(url, getCurrentTabIndex()))
    override fun openPageWithAnimation(url: String?, title: String?, viewtype: String, hasGoHomeButton: Boolean, navigationList: ToolbarContract) =
        navigateToPage(url, title, viewtype, hasGoHomeButton, navigationList)
    override fun navigateToPage(url: String?, title: String?, viewType: String?, hasGoBackButton: Boolean, navigationState: ToolbarContract) {
        // The title is stored first; a null URL changes only the title, and a non-null one opens
        // over the current tab.
        title?.let { setTitle(it) }
        url?.let { createWebViewFragmentInNativePart(it, getCurrentTabIndex()) }
    }

    /** The main screen's URL routing takes the link over; else the page's own rules decide (other sites open outside the app). */
    override fun shouldOverrideUrl(currentURL: URL?, nextURL: URL?): Boolean {
        if (currentURL == null || nextURL == null) return false
        // The routing function gets the current tab's index with both URLs, and its answer is
        // returned as is.
        return dispatchInnerNavigationMain(getCurrentTabIndex(), currentURL, nextURL)
    }

    override fun handleNewUrl(url: String?, tabIndex: Int, launchSource: LaunchSource?) {
        // Null or empty URLs are dropped before anything else happens.
        if (url.isNullOrEmpty()) return
        // Only a URL launched from the more menu also collapses the panel; other sources leave it
        // as it is.
        if (launchSource == LaunchSource.MORE_MENU) moreMenuManager.collapsePanel()
        send(LauncherAction.LoadUrlOnTab(url, tabIndex))
    }

    override fun handleScreenResult(event: ScreenResult) {
        // A result without a URL is ignored; one with a URL opens on tab 0.
        event.url?.let { handleNewUrl(it, 0) }
    }

    override fun loadUrl(homepageURL: String) = send(LauncherAction.LoadUrlOnTab(homepageURL, 0))
    // Tracks by having the web view's page navigate to the event URL through a script.
    override fun openTrackingUrl(eventUrl: String) = analytics.trackInWebView("window.location.href='$eventUrl';")
    // URL and path are joined without adding a separator, so the path needs its own leading slash.
    override fun notifyRedirect(url: String, path: String) = send(LauncherAction.HandleLaunchUrl(url + path))
    // Only the partner id reaches the chat, through showChatWith, which takes the partner first.
    override fun openConcierge(idProfile: String, idPartner: String) = showChatWith(idPartner, idProfile)

    // Screen state

    override fun setTitle(name: String) { title = name }
    override fun setBrowserTitle(title: String) { browserTitle = title }
    override fun setRefreshing(refreshing: Boolean) { this.refreshing.value = refreshing }
    // setLoadingVisible, setProgressVisible and hideLoading all go through setLoading, so each one
    // shares its change check.
    override fun setLoadingVisible(aBoolean: Boolean) = setLoading(aBoolean)
    override fun setLoading(loadingState: Boolean) {
        // The activity's showProgress comes back here: only a change is sent on.
        if (loading.value == loadingState) return
        loading.value = loadingState
        // ShowProgress when loading turns on, PauseWebView when it turns off.
        send(if (loadingState) LauncherAction.ShowProgress else LauncherAction.PauseWebView)
    }
    override fun setProgressVisible(boolean: Boolean) = setLoading(boolean)
    override fun hideLoading() = setLoading(false)
    override fun setBackEnabled(enabled: Boolean) { backEnabled = enabled }
    override fun setRefreshEnabled(enabled: Boolean) { refreshEnabled = enabled }
    override fun setAdsEnabled(adsEnabled: Boolean) { this.adsEnabled = adsEnabled }
    // Only isEnabled is sent, so the whole tab host is switched, not the named tab.
    override fun setTabEnabled(isEnabled: Boolean, name: String, tabIndex: Int) = send(LauncherAction.SetTabHostEnabled(isEnabled))
    override fun setNavBarVisible(visible: Boolean) { navBarVisible = visible }
    override fun setToolbarVisible(visible: Boolean) { toolbarVisible = visible }
    override fun isTabBarVisible(): Boolean = navBarVisible
    override fun setFeedbackMessage(feedbackMessage: String) { this.feedbackMessage = feedbackMessage }
    override fun setTheme(theme: AuthState) { this.theme = theme }
    // Sends ShowProgress without updating loading, so a later setLoading(true) still sends its own
    // ShowProgress.
    override fun showSplash() = send(LauncherAction.ShowProgress)
    // Only asks for a user refresh.
    override fun setUserInfo(profilePictureURL: String, profileCoverURL: String) = send(LauncherAction.RefreshUser)

    // Tabs

    override fun setTabSelected(index: Int) = selectTab(index)
    override fun setTabChanged(changed: Boolean) { tabChanged = changed }
    override fun setTabIndex(index: Int) = selectTab(index)
    override fun setActiveTab(id: Int) = selectTab(id)
    // setTabSelected, setTabIndex, setActiveTab, openHome and openTab all end here.
    override fun selectTab(position: Int) {
        // Read before the change: moving from tab 1 to tab 3 leaves lastTabPosition at 1 and
        // selectedTab at 3.
        lastTabPosition = getSelectedTabPosition.invoke()
        selectedTab.value = position
        send(LauncherAction.SelectTab(position))
    }
    override fun showTab(name: String) {
        // The first tab whose tracking name matches is selected; an unknown name does nothing.
        tabs.indexOfFirst { it.tracking == name }.takeIf { it >= 0 }?.let { selectTab(it) }
    }
    // Despite the name, this overload selects no tab; it sends the message count for the home tab.
    fun showTab(numMessages: Int) = send(LauncherAction.UpdateHomeTab(numMessages))
    /** The unread count the inbox tab shows last: an opened conversation's unread messages come off it. */
    private var tabBadgeCount = 0
    // The count is stored so that showInboxHome can subtract a conversation's read messages from
    // it later.
    override fun showTabBadge(unreadCount: Int) { tabBadgeCount = unreadCount; send(LauncherAction.ChangeBadge(unreadCount)) }

    // Messages

    override fun showAlert(title: String, message: String?, action: String) {
        // postValue lets this run off the main thread; a null message becomes empty in the posted
        // data but stays null in the action.
        launcherViewModel.dialogData.postValue(Triple(title, message.orEmpty(), action))
        send(LauncherAction.ShowAlert(title, message))
    }
    override fun showToast(message: String, length: String) =
        send(LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Text(message), if (length == "long") 1 else 0))
    override fun showErrorMessage(message: String) = showSnackbar(message)
    // Every snackbar sent here is of the error type, promotions included.
    override fun showSnackbar(message: String?) = send(LauncherAction.ShowSnackBar(message, null, snackbar.SnackBar.SnackBarType.ERROR))
    override fun showPromotion(appPromotion: Promotion) =
        send(LauncherAction.ShowSnackBar(appPromotion.title, appPromotion.url, snackbar.SnackBar.SnackBarType.ERROR))

    // Chat

    override fun showChatWith(idPartner: String, idCustomUser: String) = pusherPresenter.openChat(idPartner)
    // Available only while the realtime presenter shows the chat and no chat dialog is open.
    override fun isChatAvailable(): Boolean = pusherPresenter.isPusherVisible() && !isShowingChatDialog()
    /** The page's id for a logged-out visitor: kept on the user, so it is asked once, and its channel listened to. */
    override fun onGUIDReceived(guid: String) {
        this.guid = guid
        userProvider.user.guid = guid
        subscribeGuestChannel(guid)
    }
    override fun onChatStateChanged() = send(LauncherAction.RefreshBadges)

    // The signed channel for a user id; the guest one below takes a guid, which may be null.
    override fun subscribeUserChannel(userId: String) = listenTo { userChannel.subscribeSigned(userId) }

    override fun subscribeGuestChannel(guid: String?) = listenTo { userChannel.subscribeAnonymous(guid) }

    /** Each event of the channel goes, as its JSON, to the store the inbox and chat read. */
    private fun listenTo(channel: () -> Observable<PusherEvent>) {
        // The channel's auth endpoint is a whole URL, so no base goes before it.
        userChannel.start("")
        // Only JsonEvent items are stored and other event types are skipped; an error is logged as
        // a warning and ends that subscription.
        disposables.add(
            channel().ofType(JsonEvent::class.java)
                .subscribe({ jsonStore.saveJson(it.json) }, { Timber.w(it, "realtime channel") })
        )
        // Connects only once the subscription is in place.
        userChannel.connect()
    }

    // Lifecycle

    override fun observeNavigation(): Flow<LauncherAction> = navigation
    override fun onPause() = send(LauncherAction.PauseWebView)
    override fun onBackPressed() = send(LauncherAction.BackPressed)
    override fun onResume() = send(LauncherAction.RefreshBadges)
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // A bundle without the key gives getInt's default of 0, and a null bundle gives null.
        lastTabPosition = savedInstanceState?.getInt(LAST_TAB_KEY)
    }
    override fun onSaveInstanceState(outState: Bundle?) {
        // Saves the bar's position, else the last recorded one, else 0: with the bar reporting
        // none and lastTabPosition 2, it saves 2.
        outState?.putInt(LAST_TAB_KEY, getSelectedTabPosition.invoke() ?: lastTabPosition ?: 0)
    }

    // Tracking

    override fun trackNavigation(category: String, action: String, launcherScreen: String) =
        analytics.track(category, mapOf("action" to action, "screen" to launcherScreen))
    override fun trackEventWithValue(category: String, action: String, value: Int) =
        analytics.track(category, mapOf("action" to action, "value" to value))
    override fun trackWebRequest(path: String, appVersion: String, target: String) =
        analytics.track("web_request", mapOf("path" to path, "appVersion" to appVersion, "target" to target))
    override fun sendPageView(action: String, eventDeliveryURL: String) =
        analytics.track("page_view", mapOf("action" to action, "url" to eventDeliveryURL))
    // The user id is empty when the user has none.
    override fun reportHttpCall(call: HttpCallSummary) = apiErrorReporter.report(call, userProvider.user.userId.orEmpty())

    // Cookies

    override fun setCookieValue(key: String, value: String) = storeCookie(key, value)
    override fun storeCookie(key: String, value: String) {
        cookies[key] = value
        // Set on the platform cookie manager for the web base URL as plain key=value, with no path
        // or expiry attributes.
        android.webkit.CookieManager.getInstance().setCookie(endpointsConfig.webBaseUrl(), "$key=$value")
    }

    // ProvidersNavigator

    override fun createBroadSearch(broadSearch: String): Fragment =
        openOnTab(VendorsFragment.newBroadSearchFragment(broadSearch, "", pusherPresenter), getCurrentTabIndex())
    override fun getFragmentForTask(taskId: Int): Fragment = TaskDetailFragment.newInstance(taskId, null)
    override fun openVendorsForCity(trackingParams: Map<String, Any>?, sectorId: String?, city: Provider.City?) {
        // The city is remembered on the location helper before the filters screen opens; a null
        // city passes null, otherwise its town, region and geozone ids.
        locationHelper.lastSelectedCity = city
        FiltersExpandedActivity.start(activityProvider(), trackingParams, sectorId, false,
            city?.let { ProvidersCity(it.townId, it.regionId, it.geozoneId) })
    }
    // The query is sent as the URL to load on the given tab.
    override fun setSearchQuery(query: String?, tabIndex: Int) = send(LauncherAction.LoadUrlOnTab(query, tabIndex))
    /** The user's favourites page of the category opens over the current tab (the routers' vendor path would take it for a category's list). */
    override fun openFavoriteCategory(categoryId: String?) =
        createWebViewFragmentInNativePart(endpointsConfig.webBaseUrl() + "/vendors/favorites" + (categoryId?.let { "/$it" } ?: ""), getCurrentTabIndex())
    override fun setTabSelected(position: Int, filtered: Boolean) = selectTab(position)
    override fun openHome() = selectTab(0)
    override fun openTab(position: Int) = selectTab(position)
    /** A page's vendor filter form opens the native filters screen, which hands its choice back to [MainActivity]. */
    override fun openSearch() = FiltersActivity.start(activityProvider(), null, null, null, false)
    // Turns the tab host back on after setTabEnabled has switched it off.
    override fun closeSearch() = send(LauncherAction.SetTabHostEnabled(true))
    override fun openCategory(categoryId: Int?) =
        send(LauncherAction.HandleLaunchUrl(endpointsConfig.webBaseUrl() + "/categories" + (categoryId?.let { "/$it" } ?: "")))
    /** A link to a vendors page (the routers' vendor path) lists its vendors natively; any other link opens its page. */
    override fun createVendorListFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): Fragment =
        openOnTab(
            deepLink?.takeUnless { Uri.parse(it).path.orEmpty().match(activityProvider().getString(R.string.vendorPathPattern)) }
                ?.let { WebViewFragment.newInstance(it, tabIndex, true) }
                ?: VendorsFragment.newVendorsFragment(title, groupId, sectorId, deepLink, "", pusherPresenter),
            tabIndex,
        )

    /** The vendor directory's screens open on top of the given tab. */
    private fun openOnTab(screen: Fragment, tabIndex: Int): Fragment =
        screen.also { deepNavigationController.addDeepScreen(it as DeepScreen, tabIndex, tag = null) }
    override fun createWebViewFragmentInNativePart(url: String, sectorPosition: Int, addToBackStack: Boolean, areProviders: Boolean, isHome: Boolean) =
        send(LauncherAction.CreateWebViewFragmentInNativePart(url, sectorPosition, !addToBackStack, areProviders, isHome))
    // The fixed positions from the companion are used, so the home root is always read from tab 0,
    // vendors from tab 1 and inbox from tab 2, whatever the served tab order.
    override val vendorsFragment: Fragment get() = rootScreenOf(VENDORS_TAB)
    override val inboxFragment: Fragment get() = rootScreenOf(INBOX_TAB)
    override val homeFragment: Fragment get() = rootScreenOf(HOME_TAB)

    private fun rootScreenOf(tab: Int): Fragment =
        deepNavigationController.getRootScreenOfTab(tab) as? Fragment ?: providersHub
    override fun openTabAt(position: Int, filtered: Boolean) = selectTab(position)
    /** The native inbox opens over the current tab, at the given folder. */
    override fun showInboxHome(folderId: Int?) {
        // When a conversation is read, its unread count is subtracted from the last badge and the
        // badge is sent again: 7 unread, 3 read, badge 4.
        openOnTab(InboxHomeFragment.newInstance(userProvider.user.userId, folderId, {}, null) { showTabBadge(tabBadgeCount - it) }, getCurrentTabIndex())
    }
    override fun navigateBack() = send(LauncherAction.NavigateBack)

    override fun onCleared() {
        // Disposed rather than cleared, so a subscription added after this is disposed at once.
        disposables.dispose()
        super.onCleared()
    }

    private companion object {
        /**
         * The bundle key of the saved tab position, read back by onRestoreInstanceState.
         */
        const val LAST_TAB_KEY = "MainViewModelImpl.lastTab"
        /**
         * Fixed tab positions used by the root-screen getters.
         */
        const val HOME_TAB = 0
        const val VENDORS_TAB = 1
        const val INBOX_TAB = 2
    }
}
