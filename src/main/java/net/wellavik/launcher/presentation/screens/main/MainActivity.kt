package net.wellavik.launcher.presentation.screens.main

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import app.launcher.ConsentScreen
import app.seltatro.sheet.DiscussionTypeDialog
import app.web.toolbar.ToolbarContract
import base.ConnectionErrorScreen
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.utils.FileDownloader
import ui.action.ToolbarAction
import java.io.File
import java.net.URL
import android.content.Context
import android.content.DialogInterface
import app.webview.navigation.WebViewController
import app.webscreen.StackableScreen
import base.DeepNavigationScreen
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import api.errors.ApiErrorReporter
import app.login.dialog.DialogController
import app.mainscreen.MainMenuBindings
import app.navigation.MainNavigationHandler
import app.mainscreen.MainScreenView
import app.navigation.deep.PlannerDeepNavigationController
import app.ui.launcher.LauncherViewModel
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import host.HostActivity
import kotlinx.coroutines.launch
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.utils.ViewProvider
import navigation.NavigationStateHolder
import org.json.JSONArray
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.navigation.main_tabs.WebMainTab
import com.bravatec.android.lib.navigation.main_tabs.MainTabWithContent
import com.bravatec.android.lib.navigation.main_tabs.NativeMainTab
import com.bravatec.android.lib.navigation.main_tabs.MyToolsMainTab
import com.bravatec.android.lib.design_system.extension.newGPTab
import com.bravatec.android.lib.design_system.extension.setGPIcon
import app.tools.ui.ToolsFragment
import androidx.activity.addCallback
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import webview.WebViewFragment
import kotlin.reflect.KClass
import postsignup.PostSignupContract
import postsignup.PostSignupInput
import postsignup.PostSignupStrings
import org.koin.core.parameter.parametersOf
import pusher.PusherDialog
import resources.IdRes
import session.UserSession
import snackbar.SnackBar.SnackBarStyle
import webview.LocationHelper
import auth.flow.AuthRedirect
import auth.flow.AuthOrigin
import auth5.AuthContract
import app.auth.CookieRepository
import app.mainscreen.MainViewModelImpl
import app.mainscreen.trackNativeCoroutine
import resources.LayoutIds
import app.obnevio.ObneVioHost
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import config.server.ServerConfig
import app.consent.ConsentManager
import events.SharedEvents
import sharedevents.SharedEventsViewModel
import location.FusedLocationProvider
import navigation.NavigationRequest
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.launcher.utils.ImageUploadState
import org.koin.android.ext.android.inject
import android.net.ConnectivityManager
import android.net.Uri
import app.navigation.matches
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkStatusLiveDataImpl
import navigation.TabHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.imagepicker.ProfileImageType
import pending.PendingActionHandler
import app.data.pusher.PusherUserChannel
import survey.SurveyController
import app.ui.toast.ToastConfig
import app.ui.toast.Event
import android.content.pm.PackageManager
import android.provider.ContactsContract
import org.json.JSONObject
import app.input.SoftKeyboardHelper
import app.userstate.UserStateManager
import app.flags.FeatureFlags
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import torrario.RatingPrompt
import app.reviews2.ReviewsView
import app.updatealert.AppUpdateAlert
import app.updatealert.AppUpdateController
import app.reviews3.ReviewActions
import app.reviews3.ReviewViewModel
import app.review.AppVersionSender
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class MainActivity : HostActivity(), MainScreen, DeepNavigationScreen, ReviewsView, AppUpdateAlert {

    private val callbackManager: CallbackManager by inject()
    private val pendingActionHandler: PendingActionHandler by inject()
    private val consentManager: ConsentManager by inject()
    private val obneVioHost: ObneVioHost by inject()

    private val analyticsLogger: AnalyticsLogger by inject()
    private val sharedEvents: SharedEvents by inject()
    private val fusedLocationProvider: FusedLocationProvider by inject()
    private val surveyController: SurveyController by inject()
    private val serverConfig: ServerConfig by inject()
    private val cookieRepository: CookieRepository by inject()
    private val imageUploadState: ImageUploadState by inject()
    private val pusherChannel: PusherUserChannel by inject()
    private val userStateManager: UserStateManager by inject()
    private val httpClient: HttpClient by inject()

    private val onHttpCallSummary: (String?) -> Unit = { json ->
        try {
            // A null or malformed summary throws here, and the catch drops it, so such calls are
            // never reported.
            val summary = Gson().fromJson(JsonParser.parseString(json), HttpCallSummary::class.java)
            // Redirects count as neither success nor error, so only failed, non-redirect calls get
            // handled and reported.
            if (!summary.isSuccessful && !summary.isRedirect) {
                handleHttpError(summary)
                val userId = userSession.user.userId
                apiErrorReporter.report(summary, userId)
            }
        } catch (e: Throwable) {
            // Responses that cannot be parsed are ignored
        }
    }

    private fun onLoginChecked(request: NavigationRequest?): (Boolean?) -> Unit = {
        val handler = pendingActionHandler.takeIf { it.hasPendingAction() }
        if (handler != null) {
            // A pending action takes priority over the request, and the refresh afterwards lets
            // navigation pick up its effects.
            handler.runPendingAction()
            navigationManager.refresh()
        } else {
            // The request only counts once navigation is possible
            if ((if (navigationManager.canNavigate()) request else null) != null) {
                // The user update runs only when a request was passed and navigation is possible;
                // otherwise nothing happens.
                onUserUpdated(userSession.user)
            }
        }
    }

    private val onJsonString: (String) -> Unit = { jsonString ->
        presenter.onJsonReceived(jsonString)
    }

    private fun toastAction(toastConfig: ToastConfig): () -> Unit = {
        toastConfig.action?.invoke()
    }

    private val onUserRefresh: (Boolean?) -> Unit = {
        refreshUser(userSession.user)
    }

    private val onScreenName: (String) -> Unit = { name ->
        openScreen(name)
    }

    private val onContentReload: (Boolean?) -> Unit = {
        reloadContent()
    }

    private val onToast: (ToastConfig) -> Unit = { toastConfig ->
        showToast(toastConfig)
    }

    private val onUrlRequested: (String?) -> Unit = { url ->
        if (presenter.sessionManager.isLoggedIn()) {
            navigateToUrl(url)
        } else {
            // Logged-out users must sign in first, and the URL is opened only from the login
            // success callback.
            requireLogin({
                presenter.sessionManager.setLoggedIn("true", true)
                authStateListener.onAuthStateChanged()
                // runOnUiThread keeps navigation on the main thread whichever thread the login
                // callback runs on.
                runOnUiThread { navigateToUrl(url) }
            }, null, null, false, OriginZone.MENU)
        }
    }

    private val onReload: (Boolean) -> Unit = {
        presenter.reload()
    }

    private val onAuthResult: (Triple<Boolean, AuthJsGatewayData, String>) -> Unit = { it ->
        authResultHandler.onResult(AuthRedirect(it.first, it.second, AuthOrigin.create(it.third)))
    }

    private val onLoadingChanged: (Boolean) -> Unit = { show ->
        if (show) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private val onLoginRequested: (Boolean?) -> Unit = {
        requireLogin({
            presenter.sessionManager.setLoggedIn("true", true)
            authStateListener.onAuthStateChanged()
        }, null, null, false, OriginZone.MENU)
    }

    private val onTabRequested: (Boolean) -> Unit = {
        showTab(1)
    }

    private val userSession: UserSession by inject()
    private val apiErrorReporter: ApiErrorReporter by inject()
    private val facebookManager: FacebookManager by inject { parametersOf(this) }
    private val googleManager: GoogleManager by inject { parametersOf(this) }
    private val loginDialog: DialogController get() = mainViewModel.dialogManager

    /** Navigation state every screen shares (log-in, whether tabs are on). */
    val navigationState: NavigationStateHolder by inject()
    val environment: ServerConfig get() = serverConfig
    val deepNavigator: PlannerDeepNavigationController by inject()
    val locationHelper: LocationHelper by inject()
    val navigationHandler: MainNavigationHandler by inject()
    val featureFlags: FeatureFlags by lazy(FeatureFlagsProvider(this, null, null))
    override val analyticsUtils: AnalyticsUtils by lazy(AnalyticsInjector(this, null, null))
    /** The happy-moment rating prompt, shown when the TorraRio flag is on. */
    internal val ratingPromptController: RatingPrompt by lazy(ServiceDependencyProvider(this, null, null))
    /** The rating dialog's state: the sessions and days its rule counts, and the review it sends. */
    val reviewViewModel: ReviewViewModel by lazy(ReviewViewModelProvider(this, null, null))
    override val reviewsRepository: ReviewActions get() = reviewViewModel
    override fun isFeedbackEnabled(): Boolean = featureFlags.isTorraRioEnabled()
    override fun setReviewDismissed(currentUser: UserEntity, dismissed: Boolean) {
        get<PreferencesProvider>().putBoolean(packageName + "_preferences", get<String>(named("Reviews.dontReviewKey")), dismissed)
    }
    override fun openInAppReview(reviewDone: Boolean) = rateApp(true)
    /** The optional update alert's decisions and clicks. */
    override val controller: AppUpdateController by lazy(ViewModelLazy(this, null, null))
    override fun showUpdateAlert(context: Context) = showAlertDialog(context)

    override lateinit var tabLayout: TabLayout
    lateinit var slidingPanel: SlidingUpPanelLayout
    lateinit var rootView: View
    lateinit var alertContainer: FrameLayout

    override val viewModel: LauncherViewModel by viewModel()
    /** The main view model is made of this screen's views (menu, chat bubble, tab bar, log-in dialog): it lives as long as this screen, not on into a recreated one. */
    private val screenViewModels = androidx.lifecycle.ViewModelStore()
    /** Whether this screen, or the one a turn made it from, has opened the start link. */
    private var startLinkOpened = false
    val mainViewModel: MainViewModelImpl by lazy(MainViewModelProvider(object : androidx.lifecycle.ViewModelStoreOwner { override val viewModelStore = screenViewModels }, null) { parametersOf(menuBindings()) })
    override val navigator: MainViewModelImpl get() = mainViewModel
    override val tracker: PusherDialog by lazy { PusherDialog(this, serverConfig.webBaseUrl() + "/chat") }
    override val preferences: HostActivity get() = this

    /** The activity's part of the log-in flow; the main view model's state does the rest. */
    private val presenter = object {
        val sessionManager = object {
            fun isLoggedIn(): Boolean = navigator.isLoggedIn()
            fun setLoggedIn(url: String, isLogged: Boolean) = navigator.getMainState().isLogged(url, isLogged)
        }

        /**
         * A served tab list, a JSON array: each tab gets its place in the tab bar and its root screen,
         * the page of a web tab or the screen a native tab makes.
         */
        fun onJsonReceived(json: String) {
            navigator.updateTabsFromJson(JSONArray(json))
            navigator.getMenuItems().filter { it is MainTabWithContent || it is MyToolsMainTab }.forEach { tab ->
                // The planning-tools tab's root is the tools screen; the planner's page opens over it when the tab shows.
                deepNavigator.addMainTab(tab.position, if (tab is MyToolsMainTab) ToolsFragment() else (tab as? NativeMainTab<*>)?.let { (it.type as () -> DeepScreen)() }
                    ?: WebViewFragment.newInstance(serverConfig.webBaseUrl() + (tab as WebMainTab).path, tab.position))
                tabLayout.addTab(tabLayout.newGPTab().setText(if (tab.title != 0) getString(tab.title) else tab.tracking)
                    .apply { if (tab.icon != 0) setGPIcon(tab.icon) }, false)
            }
            // A recreated screen shows again the tab that was selected.
            tabLayout.getTabAt(navigator.getLastTabPosition() ?: 0)?.select()
        }
        fun reload() = navigator.reloadCurrentPage()
    }

    private val navigationManager = object {
        fun refresh() = navigator.refresh()
        fun canNavigate(): Boolean = !isFinishing && ::tabLayout.isInitialized
    }

    private val authStateListener = object {
        fun onAuthStateChanged() {
            navigationState.setLoggedIn(true)
            navigator.restoreSession()
        }
    }

    /** The auth screen's result: its session cookies go on the web host, then, as after the onboarding log-in, the main screen opens anew with that session. */
    private val authScreen = registerForActivityResult(AuthContract()) { state ->
        state?.cookies?.let { cookieRepository.setCookies(serverConfig.webBaseUrl(), serverConfig.rootDomain(), it) }
        state?.let {
            navigator.setTheme(it)
            authStateListener.onAuthStateChanged()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private val authResultHandler = object {
        /** A log-in or sign-up request (register flag, the page's data, origin) opens the auth screen. */
        fun onResult(result: AuthRedirect) = authScreen.launch(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A recreated screen builds its tabs' screens anew from the tab list: the old screen's are not restored.
        savedInstanceState?.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityMain)
        rootView = findViewById(IdRes.rootLayout)
        ViewProvider.rootView = rootView
        tabLayout = findViewById(IdRes.tabLayout)
        slidingPanel = findViewById(IdRes.slidingUpPanelLayout)
        alertContainer = findViewById(IdRes.alertContainer)
        deepNavigator.initFragmentManager(supportFragmentManager, IdRes.mainContainer)
        // The navigator outlives a main screen: a new one starts from its own tab list.
        deepNavigator.reset(IdRes.mainContainer)
        navigator.onRestoreInstanceState(savedInstanceState)
        lifecycleScope.launch { collectNavigationEvents(navigator) }
        // System Back goes to the main view model, which sends it back as BackPressed (handleBack).
        onBackPressedDispatcher.addCallback(this) { navigator.onBackPressed() }
        sharedEvents.httpErrorEvents().observe(this) { event -> event.consume(onHttpCallSummary) }
        viewModel.authResultEvent.observe(this) { event -> event.consume(onAuthResult) }
        // A home card's link (the checklist card's too) opens as any other URL the app is asked to open.
        viewModel.messageEvent.observe(this) { event -> event.consume(onUrlRequested) }
        viewModel.secondaryMessageEvent.observe(this) { event -> event.consume(onUrlRequested) }
        sharedEvents.toastEvent.observe(this) { event -> event.consume(onToast) }
        // The links screens ask the app to open (checklist, task detail, guest list, layers).
        sharedEvents.openUrlEvent().observe(this) { event -> event.consume(OpenUrlAction(this)) }
        // The snack bars and alerts pages ask for through the JavaScript bridge.
        sharedEvents.showSnackBarEvent.observe(this) { event -> event.consume(SnackBarConfigHandler(this)) }
        sharedEvents.showObneVioEvent.observe(this) { event -> event.consume(AlertHandler(this)) }
        // A page that fails to load is handled and reported as a failed call; a home that asks for the planner's start opens it.
        sharedEvents.errorEvents.observe(this) { event -> event.consume(SummaryLoadHandler(this)) }
        sharedEvents.initPlannerEvent.observe(this) { event -> event.consume(PlannerNavigationHandler(this)) }
        sharedEvents.completedEvents.observe(this) { event -> event.consume(ReviewRequestCallback(this)) }
        sharedEvents.guestListUpdated.observe(this) { event -> event.consume(ReviewsToggleListener(this)) }
        // The unread count the inbox is served (on loading and after marking read or unread) goes on its tab's badge.
        get<SharedEventsViewModel>().pendingMessagesEvent.observe(this) { event -> event.consume { it?.let(navigator::showTabBadge) } }
        // Once contacts may be read, the guest list's contacts import gets them.
        sharedEvents.readContactsPermission.observe(this) { event -> event.consume { sharedEvents.importedContacts.value = Event(readContacts()) } }
        // The tab roots that host inner tabs (the vendors hub) hear when the connection changes.
        NetworkStatusLiveDataImpl(getSystemService(ConnectivityManager::class.java), ResolveNetworkManager(this, null, null)() as NetworkManager)
            .observeNetworkStatus(this) { connected -> deepNavigator.arrayWithInitialTabsFragments.filterIsInstance<TabHost>().forEach { it.onNetworkChanged(connected) } }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = navigator.setTabSelected(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = navigator.scrollToTop()
        })
        // A recreated screen opens its start link only if no screen has opened it yet (turned before it had its tab list); else it shows the tab that was selected.
        startLinkOpened = savedInstanceState?.getBoolean("startLinkOpened") == true
        lifecycleScope.launch { loadServedTabs(); if (!startLinkOpened) { openIntentUrl(intent); openEditProfileFromWidget(intent) }; startLinkOpened = true }
        // The in-app surveys are loaded, and shown here.
        surveyController.showSurveys(this)
        // The optional update alert, checked before this version is recorded as the last one seen.
        checkForUpdate(this)
        // Each start is a session of the rating dialog's rule; once the rule holds, the main screen asks for the dialog.
        reviewViewModel.handleReviewsNewSession(getAppVersion())
        get<AppVersionSender>().sendAppVersion(getAppVersion())
        if (reviewViewModel.hasToOpenReviewLayer) navigator.openReviewsDialog(userSession.user)
        navigator.getMoreMenu().setupOptions(
            { deepNavigator.mainTabsWithContent.getOrNull(deepNavigator.currentIndex)?.lastOrNull() as? ConnectionErrorScreen },
            { link, _ -> MoreMenuUrlOpener(this)(link) },
            { avatarUrl, recipientId -> navigator.showChatWith(recipientId, avatarUrl) }
        )
        navigator.getMoreMenu().showUserMenu(UpdateUserAction(this)) {
            slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        }
        val keyboard = ResolveCoroutineService(this, null, null)() as SoftKeyboardHelper
        var keyboardShown = false
        // Screens hear when the soft keyboard opens or closes.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val shown = keyboard.isKeyboardVisible(rootView)
            if (shown != keyboardShown) {
                keyboardShown = shown
                sharedEvents.keyboardVisibilityEvent.value = Event(shown)
            }
        }
    }

    /** The tab list the web serves to the app. */
    private suspend fun loadServedTabs() {
        val json = withContext(Dispatchers.IO) {
            runCatching { httpClient.get(serverConfig.webBaseUrl() + "/app-tabs.php").body?.string() }
                .onFailure { if (it is CancellationException) throw it }
        }.getOrElse { navigator.showNoConnection(); null }
        json?.let(onJsonString)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        navigator.onNewIntent(intent)
        openEditProfileFromWidget(intent)
    }

    override fun onResume() {
        super.onResume()
        navigator.onResume()
    }

    override fun onDestroy() {
        // The screen's fragments go with it, and their view models are cleared: a recreated screen, which doesn't restore them, builds its own.
        supportFragmentManager.beginTransaction().apply { supportFragmentManager.fragments.forEach { remove(it) } }.commitNowAllowingStateLoss()
        screenViewModels.clear()
        super.onDestroy()
    }

    override fun onPause() {
        navigator.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navigator.onSaveInstanceState(outState)
        outState.putBoolean("startLinkOpened", startLinkOpened)
    }

    /** The action bar's menu hands its taps to the activity; a page's toolbar action waits for them on the action bar's toolbar. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = super.onOptionsItemSelected(item) ||
        (Toolbar::class.java.getDeclaredField("mOnMenuItemClickListener").apply { isAccessible = true }
            .get(findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)) as? Toolbar.OnMenuItemClickListener)?.onMenuItemClick(item) == true

    /**
     * The expanded filters screen hands its choice back to the vendor list showing, which reloads with it; the
     * filters screen hands back a vendor's page or a filter's vendor list, opened on the current tab.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getSerializableExtra("result") as? Map<String, Any?>
        if (requestCode == 22222 && resultCode == Activity.RESULT_OK && result != null) {
            // "Clear all" clears the picked city with the other filters, and the city kept for the next vendor list.
            if (data?.getBooleanExtra("result_clear_all", false) == true) { app.vendors.search.SearchState.clearCity(); locationHelper.clearLastCity() }
            (deepNavigator.currentScreen as? app.vendors.search.VendorsFragment)?.setTrackingParams(result, true)
        }
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK && data != null) {
            val tab = deepNavigator.currentIndex
            when (data.action) {
                "native_detail" -> data.getStringExtra("detail")?.let { navigator.createVendorListFragment(null, null, null, it, tab) }
                "native_filter" -> navigator.createVendorListFragment(data.getStringExtra("title"), data.getStringExtra("groupId"), data.getStringExtra("sectorId"), null, tab)
            }
        }
        // The image cropper's gallery pick, camera shot and crop go back to the screen that started them;
        // so do the home's picks of a cover or avatar (770 to 772, in the order of ProfileImageType).
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            301 -> data?.let { sharedEvents.imageIntentEvent.value = Event(it) }
            401 -> sharedEvents.cameraResultEvent.value = Event(true)
            501 -> sharedEvents.cropResultEvent.value = Event(data)
            in 770..772 -> viewModel.intentEvent.value = Event((data ?: Intent()) to ProfileImageType.values()[requestCode - 770])
        }
    }

    /** The image cropper's and the home picker's camera and storage permissions and the contacts import's, once granted, go back to the screen that asked. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) return
        when (requestCode) {
            40 -> sharedEvents.cameraPermissionEvent.value = Event(true)
            30 -> sharedEvents.storagePermissionEvent.value = Event(true)
            0 -> sharedEvents.readContactsPermission.value = Event(true)
            in 701..706 -> viewModel.countEvent.value = Event(requestCode)
        }
    }

    /** The phone's contacts as the contacts import reads them: each one's name, email and phone. */
    private fun readContacts(): JSONArray {
        val contacts = linkedMapOf<Long, JSONObject>()
        val columns = arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1)
        contentResolver.query(ContactsContract.Data.CONTENT_URI, columns, null, null, null)?.use { row ->
            while (row.moveToNext()) {
                val contact = contacts.getOrPut(row.getLong(0)) { JSONObject().put("name", row.getString(1).orEmpty()) }
                when (row.getString(2)) {
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> contact.put("email", row.getString(3))
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> contact.put("phone", row.getString(3))
                }
            }
        }
        return JSONArray(contacts.values.filter { it.getString("name").isNotBlank() })
    }

    /** The splash screen, deep links and pushes hand the page to open under the "URL" extra. */
    private fun openIntentUrl(intent: Intent?) {
        intent?.getStringExtra(EXTRA_URL)?.takeIf { it.isNotEmpty() }?.let { onUrlRequested(it) }
    }

    /** The countdown widget's "edit profile", handed on by the splash, opens the home's edit-profile form. */
    private fun openEditProfileFromWidget(intent: Intent?) {
        if (intent?.getBooleanExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false) == true) {
            (deepNavigator.getRootScreenOfTab(0) as? app.homescreen2.HomeScreenFragment)?.openEditProfile()
        }
    }

    private fun menuBindings() = MainMenuBindings(
        mainView = this,
        menuItems = findViewById<AnimatedExpandableListView>(IdRes.menuItems),
        slidingUpPanelLayout = slidingPanel,
        updateHomeTab = { user -> navigator.showTabBadge(user.messagesCount ?: 0) },
        onMoreMenuMessagesClicked = MoreMenuUrlOpener(this),
        onMoreMenuProfileClicked = MoreMenuProfileUrlOpener(this),
        onProfileLoginClicked = MoreMenuClickAction(this),
        onGiveFeedbackClicked = ShowCustomMessageAction(this),
        bubblePusher = findViewById<BubbleTextView>(IdRes.bubblePusher),
        roundedImageViewPusher = findViewById<RoundedImageView>(IdRes.roundedImageViewPusher),
        badgePusher = findViewById<TextView>(IdRes.badgePusher),
        onTrackNative = { event -> lifecycleScope.launch { trackNativeCoroutine(event, mainViewModel) } },
        onShowPostSignupLayer = { json -> showPostSignupLayer(json) },
        facebookManager = facebookManager,
        googleManager = googleManager,
        getSelectedTabPosition = { tabLayout.selectedTabPosition.takeIf { it >= 0 } },
        isShowingChatDialog = { tracker.isShowing },
        getSlidingUpPanelState = { slidingPanel.panelState },
        getIdCustomUser = { userSession.user.idCustomUser },
        isActivityFinishing = { isFinishing },
        getCurrentUrlOfHomeTab = { serverConfig.webBaseUrl() },
        getTabAt = { index -> tabLayout.getTabAt(index)!! },
        appVersion = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty(),
        activityProvider = { this },
        stringProvider = { id -> getString(id) },
        dispatchInnerNavigationMain = ShouldOverrideUrlHandler(this),
    )

    /** A failed call that is no redirect is handled and reported. */
    fun applySummary(summary: HttpCallSummary) {
        if (!summary.isSuccessful && !summary.isRedirect) {
            handleHttpError(summary)
            apiErrorReporter.report(summary, userSession.user.userId)
        }
    }

    private fun handleHttpError(summary: HttpCallSummary) {
        // No response at all means no connection.
        if (summary.responseCode == 0) navigator.showNoConnection()
    }

    private fun onUserUpdated(user: net.wellavik.core.core_domain_user.domain.entities.user.UserEntity) {
        navigationState.setLoggedIn(user.isLogged)
        navigator.restoreSession()
    }

    private fun refreshUser(user: net.wellavik.core.core_domain_user.domain.entities.user.UserEntity) = onUserUpdated(user)

    fun openScreen(name: String) = navigator.showTab(name)

    private fun reloadContent() = navigator.reloadCurrentPage()

    /** The toasts the main screen shows (see onToast). */
    fun getToastLiveData() = sharedEvents.toastEvent

    fun showToast(toastConfig: ToastConfig) {
        Toast.makeText(this, toastConfig.message, Toast.LENGTH_SHORT).show()
        toastAction(toastConfig)()
    }

    /** Opens the page in the current tab: a native screen when the router knows it, else a web view. */
    fun showToast(message: String?, duration: Int) {
        Toast.makeText(this, message.orEmpty(), duration).show()
    }

    override fun getHostActivity(): Activity = this

    override fun getNavigationState(): WebViewController? = (deepNavigator.currentScreen as? DeepNavigationScreen)?.getNavigationState()

    private fun navigateToUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        // The tab whose pattern takes the URL (else the current one, as for a page a native screen asks for) shows it.
        val tabs = navigator.getMenuItems()
        val tab = navigationHandler.findTabIndex(url, tabs).takeIf { tabs.getOrNull(it)?.matches(Uri.parse(url)) == true } ?: deepNavigator.currentIndex
        runCatching { URL(url) }
            // A link the URL router takes as a page's link (the native checklist, guest list, ...) opens so.
            .onSuccess { if (!ShouldOverrideUrlHandler(this)(deepNavigator.currentIndex, null, it)) { showTab(tab); showTabScreen(tab); navigationHandler.openDeepLink(it, tab, navigator, tab) } }
            .onFailure { navigator.handleNewUrl(url, tab) }
    }

    private fun requireLogin(
        doOnSuccess: () -> Unit,
        doOnError: (() -> Unit)?,
        onCancelListener: DialogInterface.OnCancelListener?,
        cancelable: Boolean,
        zone: OriginZone
    ) = showAuthScreen(doOnSuccess, doOnError, onCancelListener, cancelable, zone)

    override fun showTab(index: Int) {
        tabLayout.getTabAt(index)?.select()
        navigator.selectTab(index)
    }

    override fun refreshContent() = navigator.refresh()

    override fun finishLoading() = hideLoading()

    override fun hideLoading() = navigator.setLoading(false)

    override fun showLoading() = navigator.setLoading(true)

    override fun isSessionActive(): Boolean = !isFinishing && userSession.user.isLogged

    override fun showSnackBar(title: String?, message: String?, style: SnackBarStyle, actionText: String) {
        Snackbar.make(rootView, listOfNotNull(title, message).joinToString("\n"), Snackbar.LENGTH_LONG)
            .setAction(actionText) { }
            .show()
    }

    override fun showAuthScreen(
        doOnSuccess: () -> Unit,
        doOnError: (() -> Unit)?,
        onCancelListener: DialogInterface.OnCancelListener?,
        cancelable: Boolean,
        zone: OriginZone
    ) = loginDialog.show(doOnSuccess, doOnError, onCancelListener, cancelable)

    // Actions the main view model sends (NavigationEventCollector) and the handlers beside this class call

    private var fabAction: ToolbarAction? = null
    private var fabVisible = false
    private val loginDelegate = LoginDelegate()

    /** Ends a log-in flow started from this screen. */
    inner class LoginDelegate {
        fun onFinished() {
            loginDialog.dismiss()
            navigator.restoreSession()
        }
    }

    fun getLoginDelegate(): LoginDelegate = loginDelegate
    @JvmName("tabLayoutOfScreen")
    fun getTabLayout(): TabLayout = tabLayout
    @JvmName("slidingPanelOfScreen")
    fun getSlidingPanel(): SlidingUpPanelLayout = slidingPanel
    fun getCurrentWebUrl(): String? = (deepNavigator.currentScreen as? ConnectionErrorScreen)?.getWebView()?.url
    fun isDialogShowing(): Boolean = tracker.isShowing || loginDialog.isShowing()

    fun openPlanningTools() = navigator.openPage(serverConfig.toolsUrl())
    fun showCancelDialog() = loginDialog.dismiss()
    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()
    fun reloadPage() = navigator.reloadCurrentPage()
    fun closeCurrentScreen() = deepNavigator.goToPreviousFragment()

    /** Back: the page's own history first, then the tab's stack; else the app is left. */
    fun handleBack() {
        val screen = deepNavigator.mainTabsWithContent.getOrNull(deepNavigator.currentIndex)?.lastOrNull()
        val isPlanningToolsTab = navigator.getMenuItems().getOrNull(deepNavigator.currentIndex) is MyToolsMainTab
        when {
            screen is DeepNavigationScreen && screen.canGoBack() && screen.goBack() -> Unit
            // A screen stacked over the home tab from another tab's page goes back to that tab.
            screen is StackableScreen && navigator.stackedFrom.let { it != null && it != deepNavigator.currentIndex } -> {
                deepNavigator.goToPreviousFragment()
                showTab(navigator.stackedFrom!!.also { navigator.stackedFrom = null })
            }
            // The planning-tools tab's root, the empty tools screen under the planner's page, is never a Back step: that tab takes its own rule in either navigation.
            screen != null && deepNavigator.canGoBackInTab(featureFlags.isNavigationV2Enabled() || isPlanningToolsTab, isPlanningToolsTab) -> deepNavigator.goToPreviousFragment()
            else -> finish()
        }
    }
    override fun goBack(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
    fun openSection(value: String) = navigator.showTab(value)
    fun showError(value: String?) = navigator.showErrorMessage(value.orEmpty())
    fun showAlert(title: String?, message: String?) = showObneVio(Alert(title.orEmpty(), message.orEmpty()))
    fun showObneVio(alert: Alert) {
        AlertDialog.Builder(this).setTitle(alert.title).setMessage(alert.message)
            .setPositiveButton(alert.buttonText.ifEmpty { getString(android.R.string.ok) }, null).show()
    }
    fun setScreenTitle(title: String?) { this.title = title }
    fun applyStyle(style: String) = navigator.setTitle(style)
    fun applyTheme(theme: String) = navigator.setBrowserTitle(theme)
    fun showMessage(message: String, type: snackbar.SnackBar.SnackBarType) = showSnackBar(message, type, null)
    fun showSnackBar(text: String?, type: snackbar.SnackBar.SnackBarType, url: String?) {
        Snackbar.make(rootView, text.orEmpty(), Snackbar.LENGTH_LONG).apply {
            url?.let { link -> setAction(android.R.string.ok) { handleInternalUrl(link) } }
        }.show()
    }

    /** A snackbar the page configures (SnackBarConfig as JSON). */
    fun <T : Any> convertFromJsonRaw(json: String, type: KClass<T>): T = Gson().fromJson(json, type.java)
    fun showConfiguredSnackBar(text: String?, url: String?, type: snackbar.SnackBar.SnackBarType, origin: String) =
        showSnackBar(text, type, url)

    private val postSignupLayer = registerForActivityResult(PostSignupContract()) { result ->
        result?.itemUrl?.let(::handleInternalUrl)
    }

    /** The post-signup layer with the strings the page sends (PostSignupStrings as JSON); the chosen item's page opens here. */
    fun showPostSignupLayer(json: String) = postSignupLayer.launch(
        PostSignupInput(resources.displayMetrics.density >= 2f, Gson().fromJson(json, PostSignupStrings::class.java)))

    /** The page's new-discussion sheet: a tapped type is tracked in the tracking web view and its page opens here. */
    fun showCreateDiscussionLayer(title: String, items: List<DiscussionType>) =
        DiscussionTypeDialog(this, title, { dialog, url, tracking ->
            tracking?.let { analyticsUtils.trackInWebView(it) }
            dialog.dismiss()
            handleInternalUrl(url)
        }, null).run { setItems(items); show() }

    fun hideKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(rootView.windowToken, 0)
    }

    /** A URL of the app: the router opens its native screen, else it loads in the current tab. */
    fun handleInternalUrl(url: String?) = navigateToUrl(url)
    fun handleDeepLink(url: String) = navigator.openDeepLink(url)
    fun loadPage(url: String) = navigator.openPage(url)
    fun openWebView(url: String, title: String?) = navigator.openUrlInWebView(url, title.orEmpty())
    fun openUrl(url: String, title: String? = null, source: String? = null) = navigator.openExternalUrl(url, title.orEmpty())
    fun navigate(url: String, tabId: Int) {
        showTab(tabId)
        navigateToUrl(url)
    }
    fun loadUrlWithReferer(url: String?, webFragment: ConnectionErrorScreen) {
        webFragment.getWebView()?.loadUrl(url.orEmpty(), mapOf("Referer" to serverConfig.webBaseUrl()))
    }

    fun createWebViewFragment(url: String, tab: Int, lastScreenNative: Boolean, calledFromPlanningTools: Boolean, doSilently: Boolean) {
        if (!doSilently) showTab(tab)
        deepNavigator.addDeepScreen(WebViewFragment.newInstance(url, tab, true, calledFromPlanningTools), tab, null)
    }

    /** Shows the screen stack of the tab. */
    fun showTabScreen(index: Int) {
        if (index in deepNavigator.mainTabsWithContent.indices) deepNavigator.changeTab(index)
        if (navigator.getMenuItems().getOrNull(index) is MyToolsMainTab && deepNavigator.mainTabsWithContent[index].size == 1)
            createWebViewFragment(serverConfig.webBaseUrl() + navigator.plannerPath, index, true, true, true)
    }

    /** Loads the page in the tab's current web screen, or opens a web screen for it there. */
    fun loadUrlOnTab(url: String?, tab: Int) {
        if (url.isNullOrEmpty() || tab !in deepNavigator.mainTabsWithContent.indices) return
        showTab(tab)
        val page = (deepNavigator.getCurrentScreenOfTab(tab) as? DeepNavigationScreen)?.getNavigationState()
        if (page != null) page.openUrl(url) else createWebViewFragment(url, tab, true, false, true)
    }

    fun handleMoreMenuTabSelected(urlForCheckMenuList: URL?) {
        urlForCheckMenuList?.let { navigateToUrl(it.toString()) } ?: slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
    }

    fun handleChatBubbleVisibility(isIconPusherVisible: Boolean, isScreenVisible: Boolean) {
        findViewById<View>(IdRes.roundedImageViewPusher).visibility =
            if (isIconPusherVisible && isScreenVisible) View.VISIBLE else View.GONE
    }

    /** A page's contacts import: the phone's contacts picked in the native import; once they are imported, the page's target URL opens. */
    fun importContacts(targetUrlJSON: String?) = contacts.importer.ContactsImportDialog.create(
        onContactsImportedSuccess = { handleContactsImportedSuccess(readContacts(), targetUrlJSON) }, onRefreshCallback = {},
    ).show(supportFragmentManager, contacts.importer.ContactsImportDialog::class.java.simpleName)
    fun handleContactsImportedSuccess(jsonArray: JSONArray, targetUrlJSON: String?) =
        navigator.openPage(navigator.resolveTargetUrl(targetUrlJSON ?: "{}", "/guests"))
    fun handleContactsImportedError(throwable: Throwable) = navigator.showErrorMessage(throwable.message.orEmpty())

    fun createPushNotification(message: String?, title: String?, url: String?) {
        val intent = Intent(this, MainActivity::class.java).putExtra(EXTRA_URL, url)
        val pending = PendingIntent.getActivity(this, url?.hashCode() ?: 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(this, "default")
            .setSmallIcon(applicationInfo.icon).setContentTitle(title).setContentText(message)
            .setAutoCancel(true).setContentIntent(pending)
        publishNotification(getSystemService(NOTIFICATION_SERVICE) as NotificationManager, builder)
    }

    fun downloadImage(type: String, listener: FileDownloader.DownloadResultListener, file: File) =
        listener.onDownloadFinished(file.takeIf { it.exists() })

    fun openConsent(screen: ConsentScreen) {
        if (screen == ConsentScreen.PREFERENCE_CENTER) consentManager.showPreferenceCenter(this) else consentManager.showBanner(this)
    }

    fun showOpenSignupAlert() = navigator.showSignUp()
    fun showLoginScreen() = onLoginRequested(true)
    fun showFabMenu() = navigator.getMoreMenu().expandPanel()
    fun showFabAnimated() = setFabVisibility(true)
    fun setFabVisibility(visible: Boolean) { fabVisible = visible }
    fun handleFabVisibility(visible: Boolean) = setFabVisibility(visible)
    fun updateFabFromEvent(show: Boolean, duration: Long, javascriptInterfaceManager: ToolbarContract?) = setFabVisibility(show)
    fun clickFab(fabConfiguration: ToolbarAction) {
        fabAction = fabConfiguration
        fabConfiguration.getOnClick().invoke()
    }
    fun configureAccessibilityFab(fabButton: Boolean) { fabAction?.setVisibility(fabButton) }

    fun onAuthenticated() = authStateListener.onAuthStateChanged()
    fun onNotAuthenticated() = navigationState.setLoggedIn(false)
    fun onUserLoggedIn() = authStateListener.onAuthStateChanged()
    fun onFlagSet() = navigator.refresh()
    fun onFlagCleared() = navigator.refresh()
    fun onEnabled() = navigator.refresh()
    fun refreshFlags() = navigator.refresh()

    /** Logs out, then runs the action with the URL to open afterwards. */
    fun logoutThen(action: (String?) -> Unit) {
        navigationState.setLoggedIn(false)
        action(null)
    }

    companion object {
        const val EXTRA_URL = "URL"
    }
}
