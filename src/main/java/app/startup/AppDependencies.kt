/*
 * Starts Koin for the application and registers the app's dependency modules in a fixed order,
 * using values the implementing class supplies: flags, server config, analytics, cookie storage,
 * the user session and the network manager. Later steps resolve objects eagerly from modules
 * loaded earlier, such as the CookieJar, the HttpClient and the "base_url_onboarding" string, so
 * the order of the modules calls is a requirement. Many modules receive lambdas or lazy values
 * instead of plain values, so connectivity, cookies and flags are read when they are used rather
 * than once at startup. Two private helpers turn flag values into configuration objects:
 * getRemoteConfig builds an AppConfig from flags, and toAppConfig flattens an AppConfig into
 * FeatureFlags.
 */
package app.startup

import analyticslog.analyticsLogModule
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import app.cache.di.apiConfigModule
import app.di9.createApiModule
import app.network.dealsModule
import app.R
import app.config2.AppConfig
import app.di13.appVersionModule
import budget.budgetModule
import di5.catalogModule
import checklist.checklistModule
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.oauth.di.libOauthModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.log.AnalyticsLogFragment
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import community.communityModule
import app.di.createNetworkModule as connectivityModule
import di.cdn.consentModule
import app.auth.CookieRepository
import database.databaseModule
import deeplinks.deepLinksModule
import app.module.environmentModule
import featureflags.FeatureFlags
import app.flags.FeatureFlags as FlagSystemManager
import app.vendors2.featureFlagsModule
import flipper.event.FlipperEvent
import app.flipper2.createFlipperModule
import guests.guestsModule
import okhttp3.CookieJar
import inbox.inboxModule
import java.io.Serializable
import java.util.Locale
import launcher.launcherModule
import locale.LocaleProvider
import main.mainModule
import app.onboarding.di.onboardingModule
import media.mediaModule
import navigation.navigationModule
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.cpp.KaluesProvider
import notifications.notificationsModule
import di6.authModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.di.preferences.preferencesModule
import app.update.updateAppModule
import reviews3.reviewPromptModule
import realtime.pusher.createPusherModule as pusherModule
import headers.HeaderValues
import realtime.RealtimeEvent
import app.settings.flags.FeatureToggle
import reviews.reviewsModule
import search.searchModule
import config.server.ServerConfig
import session.UserSession
import shortcuts.shortcutsModule
import signup.signupModule
import widget.di.createWidgetModule
import startup.startupModule
import app.di12.messagesModule
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary
import tracking.trackingModule
import endpoints.userSettingsModule
import app.di4.AppModules
import app.di5.loginModule
import app.di14.userModule
import app.di2.createModule as vendorsApiModule
import webview.webViewModule
import website.websiteModule

/**
 * Implementers must have every property ready before initKoin runs, because setupKoin reads some
 * of them while building modules and the lambdas it registers read them again on every later call.
 */
interface AppDependencies : KoinComponent {
  val flagSystemManager: FlagSystemManager
  val urlConfig: ServerConfig
  val analyticsUtils: AnalyticsUtils
  val flipperKaluesProvider: FlipperKaluesProvider
  /**
   * Only its user is used here: getUserId for Flipper, setUserAgent for feature flags and
   * setDeviceToken for auth.
   */
  val webViewManager: UserSession

  /**
   * Cookie reads and writes for Flipper, feature flags and auth go through this repository.
   */
  val storage: CookieRepository
  /**
   * Its isInternetAvailable is wrapped in a lambda for nearly every module, so each network check
   * reflects connectivity at call time.
   */
  val networkManager: NetworkManager
  /**
   * Added under the key "webview_info" to Flipper tracking events.
   */
  val webViewInfo: String

  /**
   * Runs only when apiConfigModule first reads the lazy that wraps it, so the flags are sampled at
   * that moment and not at startup. Environment subdomains are fixed literals and
   * trackingDebugging is always false. legacyHome is the negation of isNativeHomescreenEnabled, so
   * an enabled native homescreen gives legacyHome = false.
   */
  private fun getRemoteConfig(): AppConfig = AppConfig(
    environment = AppConfig.EnvironmentConfig(
      mobileWeb = "m",
      web = "www",
      api = "api",
      nativeApi = "bpapi",
    ),
    onboarding = AppConfig.OnboardingConfig(
      multistepSignup = flagSystemManager.isSkipUnlockEnabled(),
      optionalDate = flagSystemManager.remoteConfigManager.isOptionalDateOnboardingEnabled,
      roleAsFirstInput = flagSystemManager.isRoleSelectionEnabled(),
    ),
    home = AppConfig.HomeConfig(
      legacyHome = !flagSystemManager.remoteConfigManager.isNativeHomescreenEnabled,
      redesignV2 = flagSystemManager.remoteConfigManager.isNativeHomescreenV2Enabled,
      userSettings = flagSystemManager.remoteConfigManager.isNativeSettingsEnabled,
      webCardOnTop = flagSystemManager.remoteConfigManager.isWebCardOnTop,
    ),
    tools = AppConfig.ToolsConfig(
      paper = flagSystemManager.remoteConfigManager.isPaperEnabled,
      nativeChecklist = flagSystemManager.remoteConfigManager.isNativeChecklistEnabled,
      nativeInbox = flagSystemManager.remoteConfigManager.isNativeInboxConversationEnabled,
      nativeInboxRecommendedBanner = flagSystemManager.remoteConfigManager.isNativeInboxPelraNixBannerEnabled,
      nativeGuestlist = flagSystemManager.remoteConfigManager.isNativeGuestlistEnabled,
      nativeE1 = flagSystemManager.remoteConfigManager.isGuestlistRsvpEnabled,
      weddingWebsiteHorizontalLayout = flagSystemManager.remoteConfigManager.isWebMixTestEnabled,
      fabChecklist = flagSystemManager.remoteConfigManager.isFabChecklistEnabled,
      showInputToAddGuest = flagSystemManager.remoteConfigManager.isAddGuestTextfieldEnabled,
    ),
    catalog = AppConfig.SpotlightConfig(
      nativeEnabled = flagSystemManager.remoteConfigManager.isNativeVendorBasicCatalogEnabled,
      nativeWithSpotlights = flagSystemManager.remoteConfigManager.isNativeVendorCatalogEnabled,
    ),
    auth = AppConfig.AuthConfig(
      firstLogin = flagSystemManager.remoteConfigManager.isNativeAuthEnabled,
      postSignupLayer = flagSystemManager.remoteConfigManager.showPostSignupLayer,
      cmp = flagSystemManager.remoteConfigManager.isCmpEnabled,
      isFacebookLoginEnabled = flagSystemManager.remoteConfigManager.isFacebookLoginEnabled,
    ),
    navigation = AppConfig.NavigationConfig(
      v2 = flagSystemManager.remoteConfigManager.isNavigationV2Enabled,
      fixedBars = flagSystemManager.remoteConfigManager.isFixedNavigationBarsEnabled,
    ),
    reviews = AppConfig.ReviewsConfig(torraRio = flagSystemManager.remoteConfigManager.isTorraRioEnabled),
    analytics = AppConfig.TrackingConfig(trackingDebugging = false),
  )

  /**
   * The returned key is passed to pusherModule in its host argument position.
   */
  private fun resolveHost(): String {
    val subdomain = urlConfig.bpApiHost().split("\\.".toRegex()).toTypedArray()[0]
    // The production Pusher key is used for the "www" environment
    return KaluesProvider.pusherPrdKey.takeIf { "www" == "www" } ?: KaluesProvider.pusherPreKey
  }

  /**
   * Copies each nested AppConfig section into one flat FeatureFlags field; the environment section
   * is not carried over. homeNative inverts legacyHome, and the safe call keeps it null when
   * legacyHome is null. For example, legacyHome = false gives homeNative = true.
   */
  private fun toAppConfig(remoteConfig: AppConfig): FeatureFlags = FeatureFlags(
    onboardingMultistepSignup = remoteConfig.onboarding.multistepSignup,
    onboardingOptionalDate = remoteConfig.onboarding.optionalDate,
    onboardingRoleAsFirstInput = remoteConfig.onboarding.roleAsFirstInput,
    navigationV2 = remoteConfig.navigation.v2,
    navigationFixedBars = remoteConfig.navigation.fixedBars,
    homeNative = remoteConfig.home.legacyHome?.not(),
    homeNativeRedesignV2 = remoteConfig.home.redesignV2,
    homeNativeUserSettings = remoteConfig.home.userSettings,
    catalogNative = remoteConfig.catalog.nativeEnabled,
    catalogNativeWithSpotlights = remoteConfig.catalog.nativeWithSpotlights,
    isFacebookLoginEnabled = remoteConfig.auth.isFacebookLoginEnabled,
    authNative = remoteConfig.auth.firstLogin,
    authCMP = remoteConfig.auth.cmp,
    toolsNativeChecklist = remoteConfig.tools.nativeChecklist,
    toolsRSVP = remoteConfig.tools.nativeE1,
    toolsNativeGuestlist = remoteConfig.tools.nativeGuestlist,
    toolsNativeInbox = remoteConfig.tools.nativeInbox,
    toolsPaper = remoteConfig.tools.paper,
    toolsNativeInboxRecommendedBanner = remoteConfig.tools.nativeInboxRecommendedBanner,
    toolsWeddingWebsiteHorizontalLayout = remoteConfig.tools.weddingWebsiteHorizontalLayout,
    reviewsTorraRio = remoteConfig.reviews.torraRio,
    trackingDebugging = remoteConfig.analytics.trackingDebugging,
    fabChecklist = remoteConfig.tools.fabChecklist,
    webCardOnTop = remoteConfig.home.webCardOnTop,
    showInputOnAddGuest = remoteConfig.tools.showInputToAddGuest,
    authPostSignupLayer = remoteConfig.auth.postSignupLayer,
  )

  /**
   * Delegates to the extension so callers can pass the application as a plain argument. Koin's
   * global startKoin rejects a second start, so this must run once per process.
   */
  fun initKoin(application: Application) = application.setupKoin()

  /**
   * Each modules call adds definitions to the running container, and some steps below resolve
   * definitions right away, so a definition has to be loaded before anything fetches it eagerly.
   */
  fun Application.setupKoin() {
    startKoin {
      androidLogger()
      androidContext(this@setupKoin)
      // Read from the application; its environment section feeds environmentModule and the whole
      // object becomes FeatureFlags further down.
      val appConfig = AppConfig.create(this@setupKoin)
      modules(startupModule())
      // The Flipper callbacks run later, on Flipper's schedule. The last callback tracks every
      // event with "webview_info" added to a mutable copy of its parameters, so the map passed in
      // is left unchanged.
      modules(
        createFlipperModule(
          false,
          flipperKaluesProvider.apiKey(),
          {
            storage.getCookieValue("https://." + urlConfig.rootDomain(), "gp_anon_id")
              ?: this@setupKoin.get<PreferencesProvider>().getString("Flipper", "gp_anon_id")
          },
          { webViewManager.user.getUserId() },
          { track -> analyticsUtils.trackInWebView(track) },
          { flipperError ->
            if (flipperError is FlipperEvent.ExperimentError) {
              // Experiment errors are reported with their reason and message, plus connectivity
              // read when the error happens.
              analyticsUtils.track(
                flipperError.eventName,
                LinkedHashMap<String, Serializable>().apply {
                  put("reason", flipperError.reason)
                  put("message", flipperError.message)
                  // Optional fields are added only when non-null, so absent values are left out
                  // instead of being stored as null; httpCode is converted to Int first.
                  flipperError.httpCode?.let { put("httpCode", it.toInt()) }
                  flipperError.errorBody?.let { put("errorBody", it) }
                  flipperError.bucketingId?.let { put("bucketingId", it) }
                  put("hasInternet", networkManager.isInternetAvailable())
                  put("connectionType", networkManager.getConnectionType())
                }
              )
            } else if (flipperError is FlipperEvent.NullBucketingId) {
              // A missing bucketing id is reported with connectivity and the WebView info only.
              // Any other FlipperEvent type is not tracked by this callback.
              analyticsUtils.track(
                flipperError.eventName,
                LinkedHashMap<String, Serializable>().apply {
                  put("hasInternet", networkManager.isInternetAvailable())
                  put("connectionType", networkManager.getConnectionType())
                  put("webview_info", webViewInfo)
                }
              )
            }
          },
          { event, parameters ->
            analyticsUtils.track(
              event,
              parameters.toMutableMap().apply { put("webview_info", webViewInfo) }
            )
          }
        )
      )
      // Each null environment subdomain falls back to the literal on its right: "m", "www", "api"
      // or "bpapi". The app domain is passed as a string resource id, not as text.
      modules(
        listOf(
          environmentModule(
            appConfig.environment.mobileWeb ?: "m",
            appConfig.environment.web ?: "www",
            appConfig.environment.api ?: "api",
            appConfig.environment.nativeApi ?: "bpapi",
            R.string.app_domain
          )
        )
      )
      val webUrl = urlConfig.buildUrl(getString(R.string.web_path)).toString()
      val apiBaseUrl = urlConfig.apiUrl() + "/" + urlConfig.apiVersion() + "/"
      val bpApiBaseUrl = urlConfig.bpApiUrl() + "/" + urlConfig.bpApiVersion() + "/"
      val gpApiBaseUrl = urlConfig.gpApiUrl() + "/" + urlConfig.gpApiVersion() + "/"
      // The safe casts give null instead of throwing when a system service is missing or has
      // another type.
      modules(
        listOf(
          connectivityModule(
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager,
            getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
          )
        )
      )
      // CookieJar is fetched eagerly, so one of the modules loaded above must already
      // declare it. Moving this call higher fails at startup.
      modules(listOf(httpClientModule(this@setupKoin.get<CookieJar>())))
      // Resolved eagerly, so httpClientModule, loaded just above, or an earlier module must
      // declare HttpClient. inject returns a Lazy, so "base_url_vendors" only has to exist when
      // the vendors module first reads it.
      val client = this@setupKoin.get<HttpClient>()
      modules(listOf(vendorsApiModule(client, inject<String>(named("base_url_vendors")))))
      // Receives the server config together with the web URL built from R.string.web_path.
      modules(listOf(AppModules.createModule(urlConfig, webUrl)))
      // Built from the AppConfig created from the application, not from getRemoteConfig.
      val featureFlags = toAppConfig(appConfig)
      // The cookie callback turns a null url or key into an empty string before the lookup.
      // FeatureToggle is injected lazily, so its definition can come from any module loaded before
      // first use.
      modules(
        listOf(
          featureFlagsModule(
            featureFlags,
            inject<FeatureToggle>(),
            { url, key -> storage.getCookieValue(url.orEmpty(), key.orEmpty()) },
            { webViewManager.user.setUserAgent(it) }
          )
        )
      )
      val consentCdnLocation = KaluesProvider.consentCdnLocation()
      KaluesProvider.consentTestDomainId()
      val consentDomainId = KaluesProvider.consentDomainId()
      // Locale.ROOT keeps the upper-casing independent of the device locale; "tr" becomes "TR"
      // even on a device set to Turkish.
      val countryCode = getString(R.string.country_code).uppercase(Locale.ROOT)
      modules(consentModule(consentCdnLocation, consentDomainId, countryCode))
      // Each tracking library is created here with the application context. AppsFlyer also
      // receives the device's ANDROID_ID from Settings.Secure.
      val appsFlyerTrackingLibrary = AppsFlyerTrackingLibrary(
        this@setupKoin,
        "YOUR_APPSFLYER_DEV_KEY",
        Settings.Secure.getString(contentResolver, "android_id"),
        false
      )
      val comscoreTrackingLibrary = ComscoreTrackingLibrary(this@setupKoin, KaluesProvider.comscoreProjectId(), false)
      val firebaseTrackingLibrary = FirebaseTrackingLibrary(this@setupKoin, false)
      val bundleTrackingLibrary = BundleTrackingLibrary(this@setupKoin, false)
      // The list order is the order handed to libTrackingModule.
      val trackingLibraries = listOf<TrackingLibrary>(
        appsFlyerTrackingLibrary,
        comscoreTrackingLibrary,
        firebaseTrackingLibrary,
        bundleTrackingLibrary
      )
      // apiConfigModule gets "gpapi" when the test feature is enabled and "api" otherwise; the
      // elvis only replaces the null branch. The version literal "8.23.2" is also passed to
      // authModule, so changing it means editing both places.
      modules(
        listOf(
          trackingModule(apiBaseUrl, { networkManager.isInternetAvailable() }),
          libPreferencesModule,
          analyticsLogModule(),
          libTrackingModule(trackingLibraries, flagSystemManager.isDebugMode()),
          module {
            // Each single returns the captured instance, so injecting a library yields the same
            // object that sits in trackingLibraries.
            single { appsFlyerTrackingLibrary }
            single { comscoreTrackingLibrary }
            single { firebaseTrackingLibrary }
            single { bundleTrackingLibrary }
            // Every tracking library except Firebase
            single(named("onCallTrackingLibraryList")) {
              // Drops Firebase instances only; with the four libraries above this leaves
              // AppsFlyer, Comscore and Bundle.
              trackingLibraries.filter { it !is FirebaseTrackingLibrary }
            }
          },
          pusherModule(
            KaluesProvider.pusherEndPoint(),
            KaluesProvider.pusherChannelSignedPrefix(),
            KaluesProvider.pusherChannelAnonymousPrefix(),
            resolveHost(),
            getString(R.string.pusher_cluster),
            "Authorization",
            HeaderValues.Authorization.value(),
            RealtimeEvent.Notification::class.java
          ),
          libOauthModule(KaluesProvider.googleSigningRequestIdToken),
          appVersionModule("8.23.2"),
          apiConfigModule(
            (if (flagSystemManager.isTestFeatureEnabled()) "gpapi" else null) ?: "api",
            lazy { getRemoteConfig() },
            AnalyticsLogFragment::class.java.name
          )
        )
      )
      // Flag values are wrapped in lazy and read on first use, while network checks stay lambdas
      // evaluated on each call. The get calls for "base_url_onboarding" resolve immediately, so a
      // module loaded earlier must declare that string. Several modules share packageName +
      // "_preferences", which turns "a.b" into "a.b_preferences", so they all use the same
      // preferences name.
      modules(
        listOf(
          mainModule(),
          checklistModule(lazy { flagSystemManager.isChecklistNativeEnabled() }),
          userModule(
            urlConfig.siteUrl(),
            inject<String>(named("base_url_vendors")),
            gpApiBaseUrl,
            lazy { flagSystemManager.isRoleSelectionEnabled() },
            { networkManager.isInternetAvailable() }
          ),
          navigationModule(),
          authModule(
            this@setupKoin.get<String>(named("base_url_onboarding")),
            "8.23.2",
            { webViewManager.user.setDeviceToken(it) },
            { url, key -> storage.getCookieValue(url, key) },
            { domain, cookieId, cookieValue -> storage.setCookie(domain, cookieId, cookieValue) },
            { networkManager.isInternetAvailable() }
          ),
          guestsModule(apiBaseUrl, { networkManager.isInternetAvailable() }),
          inboxModule(apiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          budgetModule(bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          createApiModule(apiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          dealsModule(apiBaseUrl, { networkManager.isInternetAvailable() }),
          signupModule(
            this@setupKoin.get<String>(named("base_url_onboarding")),
            { networkManager.isInternetAvailable() }
          ),
          messagesModule(apiBaseUrl, gpApiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          searchModule(apiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          reviewPromptModule(
            this@setupKoin.get<String>(named("base_url_onboarding")),
            packageName + "_preferences",
            lazy { flagSystemManager.isReviewPromptEnabled() },
            { networkManager.isInternetAvailable() },
            lazy { flagSystemManager.reviewPromptDays },
            lazy { flagSystemManager.upgradeMinVersionCode },
            lazy { flagSystemManager.reviewUsesUntilShow }
          ),
          websiteModule(urlConfig.siteUrl(), { networkManager.isInternetAvailable() }),
          reviewsModule(packageName + "_preferences", lazy { flagSystemManager.isTorraRioEnabled() }),
          catalogModule(
            apiBaseUrl,
            bpApiBaseUrl,
            inject<String>(named("base_url_vendors")),
            { networkManager.isInternetAvailable() }
          ),
          communityModule({ this@setupKoin.get<LocaleProvider>().getLanguage() }),
          notificationsModule()
        )
      )
      // The default WebView user agent is read here and again for onboardingModule, so both
      // modules receive the same string.
      modules(
        listOf(
          deepLinksModule(),
          webViewModule(),
          mediaModule(),
          loginModule(WebSettings.getDefaultUserAgent(this@setupKoin)),
          databaseModule(),
          userSettingsModule(urlConfig),
          preferencesModule(packageName + "_preferences"),
          updateAppModule(packageName + "_preferences", lazy { flagSystemManager.appVersionName })
        )
      )
      // onboardingModule receives MainActivity as its target class and the user agent read a
      // second time.
      modules(
        listOf(
          launcherModule(),
          shortcutsModule(),
          onboardingModule(MainActivity::class.java, WebSettings.getDefaultUserAgent(this@setupKoin))
        )
      )
      // The widget module is loaded last and takes the splash activity class as a parameter.
      modules(listOf(createWidgetModule(SplashScreenActivity::class.java)))
    }
  }
}
