/*
 * Registers the launcher's dependency graph with Koin, so that screens and helpers get their
 * collaborators by type or by name instead of building them. Most entries are singletons shared
 * across the app. Factories build a fresh object on every lookup, and several of them need runtime
 * arguments passed through parametersOf. Two view models assemble large object graphs from a
 * bindings holder supplied by the hosting view. The server configuration and the vendors tab URL
 * are captured once when the module is built, and every definition that uses them reuses those
 * values.
 */
package app.di4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import api.errors.ApiErrorReporter
import chat.ChatService
import chat.bot.ChatView
import chatservice.PusherChatService
import chatview.ChatViewImpl
import common.R
import config.server.ServerConfig
import cookies.CookieManagerImpl
import app.flags.FeatureFlags
import app.homecards.HomeCardFactory
import app.homecards.HomeCardFactoryImpl
import webview.LocationHelper
import app.login.dialog.LoginDialogController as LoginDialogControllerImpl
import app.mainscreen.MainMenuBindings
import app.mainscreen.MainScreenView as MainViewModel
import app.mainscreen.MainViewModelImpl
import app.moremenu.MoreMenuManagerImpl
import app.navigation.DeepLinkRouter
import app.navigation.MainNavigationHandler
import app.navigation.MainUrlRouter
import navigation.NavigationStateHolder
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionItemManager
import net.wellavik.launcher.utils.ActivityHelper
import net.wellavik.launcher.utils.AnalyticsHelper
import net.wellavik.launcher.utils.AnalyticsHelperImpl
import net.wellavik.launcher.utils.ImageUploadManager
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.IntResources
import net.wellavik.launcher.utils.IntResourcesImpl
import net.wellavik.launcher.utils.LocationPermissionHandler
import net.wellavik.launcher.utils.LocationPermissionHandlerImpl
import net.wellavik.launcher.utils.UrlChecker
import net.wellavik.launcher.utils.UrlCheckerImpl
import net.wellavik.launcher.utils.UrlHelperImpl
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.UrlManagerImpl
import net.wellavik.launcher.utils.UrlUtils as UrlQueryParser
import net.wellavik.launcher.utils.UrlQueryParserImpl
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.launcher.utils.WebUtilsImpl
import net.wellavik.launcher.utils.WebViewWrapperImpl
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pusher.PusherPresenter
import store.json.JsonStore
import store.json.JsonStoreImpl
import app.tracking.TabTracker
import app.web.toolbar.ToolbarPresenter
import app.web.toolbar.ToolbarPresenter as ToolbarPresenterImpl
import base.ConnectionErrorScreen
import app.tracking.TabTracker as TabTrackerImpl
import app.updatealert.AppUpdateController
import app.updatealert.AppUpdateViewModel
import app.userstate.UserStateManager
import app.userstate.UserStateManagerImpl
import app.web.toolbar.ToolbarContract
import app.webbridge.ChatJavascriptProxy as ChatJavascriptProxyImpl
import app.webbridge.JavascriptProxy as JavascriptProxyImpl
import app.webbridge.LoginJavascriptProxy as LoginJavascriptProxyImpl
import app.di4.WebViewFactory
import app.webview.navigation.WebViewState
import app.webview.navigation.WebViewViewModel
import app.webview.navigation.WebViewViewModel as WebViewViewModelImpl

/**
 * Koin module with the launcher's app-wide dependencies.
 */
object AppModules {
    /**
     * Builds the module from the two arguments, which the definition lambdas close over. Nothing
     * runs until the module is loaded and a definition is first resolved, so these values must be
     * final when this is called.
     */
    fun createModule(
        endpointsConfig: ServerConfig,
        vendorsTabHomeUrl: String
    ): Module = module {
                // The URL router is always built; the deep link router is used when the flag is off.
                single<MainNavigationHandler>(createdAtStart = false) {
                    // Because the definition is lazy, the flag is read only once, on first
                    // resolution. A flag that changes later does not replace the router already
                    // handed out. Both candidates take seven arguments resolved by type, so the
                    // graph must satisfy both constructors even though only one instance is kept.
                    MainUrlRouter(get(), get(), get(), get(), get(), get(), get())
                        .takeIf { get<FeatureFlags>().isCovidBannerEnabled() }
                        ?: DeepLinkRouter(get(), get(), get(), get(), get(), get(), get())
                } bind MainNavigationHandler::class

                // The reporter gets the configuration captured by this module rather than one
                // looked up in the graph, so it sees the same endpoints as the other definitions
                // here.
                single { ApiErrorReporter(endpointsConfig, get()) } bind ApiErrorReporter::class

                single { IntResourcesImpl(get()) } bind IntResources::class

                single { UrlManagerImpl(get(), get()) } bind UrlManager::class

                single { AnalyticsHelperImpl(get(), get(), get()) } bind AnalyticsHelper::class

                // No interface is bound here, so callers must ask for NavigationStateHolder
                // itself. All of them share one holder and the state it keeps.
                single { NavigationStateHolder() }

                single {
                    // The perf survey flag is read once when the chat service is first created and
                    // passed in as a plain boolean. Later flag changes do not reach the existing
                    // service.
                    PusherChatService(get(), get(), get(), get<FeatureFlags>().isPerfSurveyServiceEnabled())
                } bind ChatService::class

                // The vendors tab URL is passed by position as the third argument. Reordering the
                // constructor parameters would silently pass the wrong strings if the neighbouring
                // types matched.
                single { LocationHelper(get(), get(), vendorsTabHomeUrl, get(), get()) }

                single { JsonStoreImpl() } bind JsonStore::class

                // Callers must supply the WebView, for example get { parametersOf(webView) }. Each
                // lookup wraps the given view in a new wrapper, so wrappers are not shared between
                // views.
                factory { (webView: WebView) -> WebViewWrapperImpl(get(), webView) }

                single { WebViewFactory() }

                single { ChatViewImpl(get(), get(), get(), get()) } bind ChatView::class

                single {
                    UserStateManagerImpl(
                        androidContext(),
                        get(),
                        get(),
                        get(),
                        endpointsConfig,
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get()
                    )
                } bind UserStateManager::class

                // Each base URL joins a host part, a slash, a version and a trailing slash. With
                // apiUrl "A" and onboardingVersion "v1", for example, the value is "A/v1/".
                // Consumers should append relative paths without a leading slash.
                single(named("base_url_onboarding")) {
                    "${endpointsConfig.apiUrl()}/${endpointsConfig.onboardingVersion()}/"
                }

                // The vendors version depends on the native guestlist flag. The string is fixed at
                // first resolution, so a flag flip after that does not change the vendors base
                // URL.
                single(named("base_url_vendors")) {
                    "${endpointsConfig.webBaseUrl()}/${endpointsConfig.vendorsVersion(get<FeatureFlags>().isNativeGuestlistEnabled())}/"
                }

                single(named("base_url_chat")) {
                    "${endpointsConfig.webBaseUrl()}/${endpointsConfig.chatVersion()}/"
                }

                single(named("base_url_home")) {
                    "${endpointsConfig.webBaseUrl()}/${endpointsConfig.homeVersion()}/"
                }

                // Holds the bare web host, without a scheme or path, as returned by webHost().
                single(named("domain_value")) {
                    endpointsConfig.webHost()
                }

                // Always false, whatever the build type, so anything injected with this qualifier
                // behaves as a release build.
                single(named("is_debug")) {
                    false
                }

                // No interface is bound here, so the cookie manager is resolved by its concrete
                // class. One instance is shared.
                single { CookieManagerImpl(get(), endpointsConfig, get(), get()) }

                // The caller passes a ConnectionErrorScreen as the parameter, and each lookup
                // yields a new presenter for that screen.
                factory { (toolbarContract: ConnectionErrorScreen) ->
                    ToolbarPresenterImpl(get(), toolbarContract, get())
                } bind ToolbarContract::class

                // The position argument is required at lookup time, and every call builds a
                // separate proxy carrying that position.
                factory { (position: Int) -> JavascriptProxyImpl(get(), position, get(), get()) }

                // As a factory, every injection point receives its own proxy instance.
                factory { ChatJavascriptProxyImpl(get(), get()) }

                // Like the chat proxy, this one is unbound and recreated on each lookup.
                factory { LoginJavascriptProxyImpl(get(), get()) }

                factory { HomeCardFactoryImpl(endpointsConfig, get()) } bind HomeCardFactory::class

                factory { LocationPermissionHandlerImpl(get(), get()) } bind LocationPermissionHandler::class

                // This is a single, so every consumer receives the same Intent object. Extras
                // added by one consumer stay visible to the others.
                single<Intent>(named("externalActivityIntent")) {
                    Intent(androidContext(), ExternalActivity::class.java)
                }

                // This key must match the literal used when the legal terms and privacy policy
                // intents below are built, or ExternalActivity will not find the URL.
                single<String>(named("externalActivityIntentExtraUrl")) {
                    "ExternalActivity\$Url"
                }

                single<Intent>(named("legalTermsIntent")) {
                    Intent(androidContext(), ExternalActivity::class.java).also {
                        // The URL is a plain concatenation with no separator added, so the base
                        // URL or the resource path must supply the slash. The string resource is
                        // read with the application context.
                        it.putExtra("ExternalActivity\$Url", endpointsConfig.mobileBaseUrl() + androidContext().getString(R.string.legal_terms_path))
                    }
                }

                // Built the same way as the legal terms intent, with the privacy policy path in
                // place of the terms path.
                single<Intent>(named("privacyPolicyIntent")) {
                    Intent(androidContext(), ExternalActivity::class.java).also {
                        it.putExtra("ExternalActivity\$Url", endpointsConfig.mobileBaseUrl() + androidContext().getString(R.string.privacy_policy_path))
                    }
                }

                // Consumers ask for ImageUploadState and receive the shared ImageUploadManager.
                single { ImageUploadManager(get(), get(), get()) } bind ImageUploadState::class

                single { WebUtilsImpl(get(), endpointsConfig, get(), get(), get()) } bind WebUtils::class

                single { UrlCheckerImpl(get()) } bind UrlChecker::class

                single { UrlQueryParserImpl() } bind UrlQueryParser::class

                // As a view model, the instance lives as long as its owner's ViewModelStore.
                // Callers may resolve it as AppUpdateController.
                viewModel {
                    AppUpdateViewModel(get(), get(), get(), get(), get(), get())
                } bind AppUpdateController::class

                // The bindings holder must be passed when the view model is requested.
                // MoreMenuManagerImpl, PusherPresenter, LoginDialogControllerImpl, ActivityHelper
                // and UrlHelperImpl are built inline, so each new view model gets its own copies
                // rather than graph singletons. The hard cast of mainView to Context throws if the
                // view is not a Context. The safe cast for ActivityHelper yields null instead. One
                // slot is resolved with mainView.viewModel as its parameter. The plain get() calls
                // are matched to constructor parameters by position and type, so their order must
                // follow MainViewModelImpl's signature.
                viewModel { (bindings: MainMenuBindings) ->
                    MainViewModelImpl(
                        get(),
                        get(),
                        MoreMenuManagerImpl(
                            bindings.mainView as Context,
                            bindings.menuItems,
                            bindings.slidingUpPanelLayout,
                            get(),
                            get(),
                            get(),
                            bindings.updateHomeTab,
                            bindings.onMoreMenuMessagesClicked,
                            bindings.onMoreMenuProfileClicked,
                            bindings.onProfileLoginClicked,
                            bindings.onGiveFeedbackClicked,
                            get(),
                            get<FeatureFlags>().isNativeGuestlistEnabled()
                        ),
                        get(parameters = { parametersOf(bindings.mainView.viewModel) }),
                        PusherPresenter(
                            bindings.mainView,
                            bindings.bubblePusher,
                            bindings.roundedImageViewPusher,
                            bindings.badgePusher,
                            get(),
                            get(),
                            get(),
                            get(),
                            get<FeatureFlags>().isCovidBannerEnabled()
                        ),
                        LoginDialogControllerImpl(
                            bindings.mainView.preferences,
                            endpointsConfig,
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            bindings.onTrackNative,
                            bindings.onShowPostSignupLayer
                        ),
                        get(),
                        get(),
                        get(),
                        ActivityHelper(bindings.mainView as? Activity),
                        UrlHelperImpl(get(), endpointsConfig),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        endpointsConfig,
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        bindings.facebookManager,
                        bindings.googleManager,
                        bindings.getSelectedTabPosition,
                        bindings.isShowingChatDialog,
                        bindings.getSlidingUpPanelState,
                        bindings.getIdCustomUser,
                        bindings.isActivityFinishing,
                        bindings.getCurrentUrlOfHomeTab,
                        bindings.getTabAt,
                        bindings.appVersion,
                        bindings.activityProvider,
                        bindings.stringProvider,
                        bindings.dispatchInnerNavigationMain
                    )
                } bind MainViewModel::class

                // Per-web-view values come from the WebViewState passed at lookup. The rest come
                // from the graph, including a list resolved by the onCallTrackingLibraryList
                // qualifier, which must be registered in a loaded module. The lambdas from the
                // state let the view model query live web view and tab state instead of holding
                // the view.
                viewModel { (webState: WebViewState) ->
                    WebViewViewModelImpl(
                        webState.urlHome,
                        webState.position,
                        webState.calledFromNativePart,
                        webState.calledFromPlanningTools,
                        webState.javascriptInterfaceManager,
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        endpointsConfig,
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(),
                        get(named("onCallTrackingLibraryList")),
                        get(),
                        get(),
                        webState.getCurrentUrl,
                        webState.canWebViewGoBack,
                        webState.getWebViewHistory,
                        webState.isActiveWebView,
                        webState.isCurrentWebView,
                        webState.isMorePanelVisible,
                        webState.isChatUrlParamNotPassed,
                        webState.setChatUrlParamPassed,
                        webState.getTabPosition,
                        webState.dispatchInnerNavigation,
                        webState.isUserLogged
                    )
                } bind WebViewViewModel::class

                // Registered as a single, so every consumer shares one tracker and the state it
                // keeps.
                single { TabTrackerImpl() } bind TabTracker::class

                // A new action manager is created for each lookup of NavBarActionHandler.
                factory { NavBarActionItemManager(get()) } bind NavBarActionHandler::class

                // Returns the class object, so a consumer can build an Intent to DeepLinkActivity
                // without referencing that class directly.
                factory(named("deepLinkActivity")) { DeepLinkActivity::class.java }

                // This string is resolved by the javascriptProxyName qualifier. Every consumer
                // injecting that name receives exactly this value.
                single(named("javascriptProxyName")) { "androidAppUsersProxy" }

                // The log tag is resolved by name, so every JavaScript proxy can share the same
                // tag.
                single(named("javascriptLogTag")) { "JavascriptProxy" }
    }
}
