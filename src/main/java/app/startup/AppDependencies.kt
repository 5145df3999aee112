package app.startup

import analyticslog.analyticsLogModule
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import apiconfig.apiConfigModule
import app.R
import app.config2.AppConfig
import appversion.appVersionModule
import budget.budgetModule
import catalog.catalogModule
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
import connectivity.connectivityModule
import consent.consentModule
import app.auth.CookieRepository
import database.databaseModule
import deeplinks.deepLinksModule
import environment.environmentModule
import featureflags.FeatureFlags
import flags.FlagSystemManager
import flagsdi.featureFlagsModule
import flipper.FlipperError
import flipperdi.createFlipperModule
import guests.guestsModule
import httpclient.HttpClientConfig
import inbox.inboxModule
import java.io.Serializable
import java.util.Locale
import launcher.launcherModule
import locale.LocaleProvider
import main.mainModule
import mainscreen.mainScreenModule
import media.mediaModule
import navigation.navigationModule
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.cpp.KaluesProvider
import notifications.notificationsModule
import onboarding.onboardingModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import app.di10.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import preferences.preferencesModule
import profile.profileModule
import pusher.pusherModule
import pusherauth.PusherAuthorizer
import realtime.RealtimeEvent
import remoteflags.RemoteFlagsService
import reviews.reviewsModule
import search.searchModule
import config.server.ServerConfig
import session.UserSession
import shortcuts.shortcutsModule
import signup.signupModule
import splash.splashModule
import startup.startupModule
import tools.toolsModule
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary
import tracking.trackingModule
import urlbuilder.urlBuilderModule
import urls.urlsModule
import useragent.userAgentModule
import vendors.vendorsModule
import vendorsapi.vendorsApiModule
import webview.webViewModule
import website.websiteModule

interface AppDependencies : KoinComponent {
  val flagSystemManager: FlagSystemManager
  val urlConfig: ServerConfig
  val analyticsUtils: AnalyticsUtils
  val flipperKaluesProvider: FlipperKaluesProvider
  val webViewManager: UserSession

  val storage: CookieRepository
  val networkManager: NetworkManager
  val webViewInfo: String

  /**
   * Flags are read when this runs, not at startup. It is passed to apiConfigModule inside lazy, so
   * the values are captured on first use and then kept.
   */
  private fun getRemoteConfig(): AppConfig = AppConfig(
    environment = AppConfig.EnvironmentConfig(
      urlPrefix = "m",
      urlSuffix = "www",
      apiHost = "api",
      bpApiHost = "bpapi",
    ),
    onboarding = AppConfig.OnboardingConfig(
      multistepSignup = flagSystemManager.remoteConfig.isMultistepSignupEnabled(),
      optionalDate = flagSystemManager.remoteConfig.isOptionalDateEnabled(),
      roleAsFirstInput = flagSystemManager.isSkipUnlockEnabled(),
    ),
    home = AppConfig.HomeConfig(
      legacyHome = flagSystemManager.remoteConfig.isLegacyHomeEnabled(),
      redesignV2 = flagSystemManager.remoteConfig.isHomeRedesignV2Enabled(),
      userSettings = flagSystemManager.remoteConfig.isHomeUserSettingsEnabled(),
      webCardOnTop = flagSystemManager.remoteConfig.isWebCardOnTopEnabled(),
    ),
    tools = AppConfig.ToolsConfig(
      paper = flagSystemManager.remoteConfig.isPaperEnabled(),
      nativeChecklist = flagSystemManager.remoteConfig.isNativeChecklistEnabled(),
      nativeInbox = flagSystemManager.remoteConfig.isNativeInboxEnabled(),
      nativeInboxRecommendedBanner = flagSystemManager.remoteConfig.isNativeInboxRecommendedBannerEnabled(),
      nativeGuestlist = flagSystemManager.remoteConfig.isNativeGuestlistEnabled(),
      nativeE1 = flagSystemManager.remoteConfig.isNativeE1Enabled(),
      weddingWebsiteHorizontalLayout = flagSystemManager.remoteConfig.isWeddingWebsiteHorizontalLayoutEnabled(),
      fabChecklist = flagSystemManager.remoteConfig.isFabChecklistEnabled(),
      showInputToAddGuest = flagSystemManager.remoteConfig.isShowInputToAddGuestEnabled(),
    ),
    catalog = AppConfig.SpotlightConfig(
      nativeEnabled = flagSystemManager.remoteConfig.isNativeCatalogEnabled(),
      nativeWithSpotlights = flagSystemManager.remoteConfig.isNativeCatalogWithSpotlightsEnabled(),
    ),
    auth = AppConfig.AuthConfig(
      firstLogin = flagSystemManager.remoteConfig.isFirstLoginEnabled(),
      postSignupLayer = flagSystemManager.remoteConfig.isPostSignupLayerEnabled(),
      cmp = flagSystemManager.remoteConfig.isCmpEnabled(),
      facebookLoginEnabled = flagSystemManager.remoteConfig.isFacebookLoginEnabled(),
    ),
    navigation = AppConfig.NavigationConfig(
      v2Navigation = flagSystemManager.remoteConfig.isV2NavigationEnabled(),
      fixedBars = flagSystemManager.remoteConfig.isFixedBarsEnabled(),
    ),
    reviews = AppConfig.ReviewsConfig(torraRio = flagSystemManager.remoteConfig.isTorraRioEnabled()),
    analytics = AppConfig.TrackingConfig(trackingDebugging = false),
  )

  private fun resolveHost(): String {
    val subdomain = urlConfig.bpApiHost().split("\\.".toRegex()).toTypedArray()[0]
    // The production Pusher key is used for the "www" environment
    return KaluesProvider.getPusherPrdKey().takeIf { "www" == "www" } ?: KaluesProvider.getPusherPreKey()
  }

  /**
   * This is a one-to-one copy of the nested AppConfig sections into the flat FeatureFlags. A new
   * flag has to be added both here and in FeatureFlags, or it keeps the FeatureFlags default.
   */
  private fun toAppConfig(remoteConfig: AppConfig): FeatureFlags = FeatureFlags(
    multistepSignup = remoteConfig.onboarding.multistepSignup,
    optionalDate = remoteConfig.onboarding.optionalDate,
    roleAsFirstInput = remoteConfig.onboarding.roleAsFirstInput,
    v2Navigation = remoteConfig.navigation.v2Navigation,
    fixedBars = remoteConfig.navigation.fixedBars,
    legacyHome = remoteConfig.home.legacyHome,
    homeRedesignV2 = remoteConfig.home.redesignV2,
    homeUserSettings = remoteConfig.home.userSettings,
    nativeCatalog = remoteConfig.catalog.nativeEnabled,
    nativeCatalogWithSpotlights = remoteConfig.catalog.nativeWithSpotlights,
    facebookLoginEnabled = remoteConfig.auth.facebookLoginEnabled,
    firstLogin = remoteConfig.auth.firstLogin,
    cmp = remoteConfig.auth.cmp,
    nativeChecklist = remoteConfig.tools.nativeChecklist,
    nativeE1 = remoteConfig.tools.nativeE1,
    nativeGuestlist = remoteConfig.tools.nativeGuestlist,
    nativeInbox = remoteConfig.tools.nativeInbox,
    paper = remoteConfig.tools.paper,
    nativeInboxRecommendedBanner = remoteConfig.tools.nativeInboxRecommendedBanner,
    weddingWebsiteHorizontalLayout = remoteConfig.tools.weddingWebsiteHorizontalLayout,
    torraRio = remoteConfig.reviews.torraRio,
    trackingDebugging = remoteConfig.analytics.trackingDebugging,
    fabChecklist = remoteConfig.tools.fabChecklist,
    webCardOnTop = remoteConfig.home.webCardOnTop,
    showInputToAddGuest = remoteConfig.tools.showInputToAddGuest,
    postSignupLayer = remoteConfig.auth.postSignupLayer,
  )

  /**
   * Module order matters here. Each eager get() inside this block resolves against the modules
   * loaded so far, so a module must be loaded before any line that eagerly gets one of its
   * definitions.
   */
  fun Application.setupKoin() {
    startKoin {
      androidLogger()
      androidContext(this@setupKoin)
      // appConfig feeds both the environment module and the FeatureFlags built further down.
      // getRemoteConfig() builds its own AppConfig separately.
      val appConfig = AppConfig.create(this@setupKoin)
      modules(startupModule())
      modules(
        createFlipperModule(
          false,
          flipperKaluesProvider.getFlipperToken(),
          {
            storage.getCookie("https://." + urlConfig.domain(), "gp_anon_id")
              ?: this@setupKoin.get<PreferencesProvider>().getString("Flipper", "gp_anon_id")
          },
          { webViewManager.user.getUserId() },
          { track -> analyticsUtils.trackInWebView(track) },
          { flipperError ->
            if (flipperError is FlipperError.Request) {
              // Request errors record httpCode, errorBody and bucketingId only when they are
              // non-null, so these keys may be absent. Every value must be Serializable to fit the
              // map.
              analyticsUtils.track(
                flipperError.eventName,
                LinkedHashMap<String, Serializable>().apply {
                  put("reason", flipperError.reason)
                  put("message", flipperError.message)
                  // httpCode is converted to Int before it is stored.
                  flipperError.httpCode?.let { put("httpCode", it.toInt()) }
                  flipperError.errorBody?.let { put("errorBody", it) }
                  flipperError.bucketingId?.let { put("bucketingId", it) }
                  put("hasInternet", networkManager.isInternetAvailable())
                  put("connectionType", networkManager.getConnectionType())
                }
              )
            } else if (flipperError is FlipperError.Connection) {
              // Connection errors carry no reason or HTTP details, so only connectivity state and
              // the WebView info are sent. FlipperError subtypes other than Request and Connection
              // are not tracked.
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
      // Each environment part falls back to the same literal used in getRemoteConfig() when
      // AppConfig leaves it null.
      modules(
        listOf(
          environmentModule(
            appConfig.environment.urlPrefix ?: "m",
            appConfig.environment.urlSuffix ?: "www",
            appConfig.environment.apiHost ?: "api",
            appConfig.environment.bpApiHost ?: "bpapi",
            R.string.app_domain
          )
        )
      )
      val webUrl = urlConfig.buildUrl(getString(R.string.web_path)).toString()
      val apiBaseUrl = urlConfig.apiUrl() + "/" + urlConfig.apiVersion() + "/"
      val bpApiBaseUrl = urlConfig.bpApiUrl() + "/" + urlConfig.bpApiVersion() + "/"
      val gpApiBaseUrl = urlConfig.gpApiUrl() + "/" + urlConfig.gpApiVersion() + "/"
      // The safe casts pass null instead of throwing when a system service is unavailable, so
      // connectivityModule has to accept a null manager.
      modules(
        listOf(
          connectivityModule(
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager,
            getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
          )
        )
      )
      // HttpClientConfig is fetched eagerly, so one of the modules loaded above must already
      // declare it. Moving this call higher fails at startup.
      modules(listOf(httpClientModule(this@setupKoin.get<HttpClientConfig>())))
      // The client is taken right after its module loads so the same instance can be handed
      // straight to vendorsApiModule.
      val client = this@setupKoin.get<HttpClient>()
      // inject() returns a Lazy, so "base_url_vendors" is only resolved on first access. It may be
      // declared by a module loaded further down.
      modules(listOf(vendorsApiModule(client, inject<String>(named("base_url_vendors")))))
      modules(listOf(urlsModule(urlConfig, webUrl)))
      val featureFlags = toAppConfig(appConfig)
      modules(
        listOf(
          featureFlagsModule(
            featureFlags,
            inject<RemoteFlagsService>(),
            { url, key -> storage.getCookie(url, key) },
            { webViewManager.user.setUserAgent(it) }
          )
        )
      )
      val consentCdnLocation = KaluesProvider.consentCdnLocation()
      KaluesProvider.consentId()
      val consentDomainId = KaluesProvider.consentDomainId()
      // The resource country code is upper-cased, so "es" becomes "ES".
      val countryCode = getString(R.string.country_code).uppercase(Locale.getDefault())
      modules(consentModule(consentCdnLocation, consentDomainId, countryCode))
      val appsFlyerTrackingLibrary = AppsFlyerTrackingLibrary(
        this@setupKoin,
        "YOUR_APPSFLYER_DEV_KEY",
        Settings.Secure.getString(contentResolver, "android_id"),
        false
      )
      val comscoreTrackingLibrary = ComscoreTrackingLibrary(this@setupKoin, KaluesProvider.comscoreProjectId(), false)
      val firebaseTrackingLibrary = FirebaseTrackingLibrary(this@setupKoin, false)
      val bundleTrackingLibrary = BundleTrackingLibrary(this@setupKoin, false)
      // The same instances in this list are registered as singletons below. The tracking library
      // and anything injecting a concrete library therefore share one object.
      val trackingLibraries = listOf<TrackingLibrary>(
        appsFlyerTrackingLibrary,
        comscoreTrackingLibrary,
        firebaseTrackingLibrary,
        bundleTrackingLibrary
      )
      // For apiConfigModule, the API host is "gpapi" when isGpApiEnabled() is true and "api"
      // otherwise.
      modules(
        listOf(
          trackingModule(),
          libPreferencesModule,
          analyticsLogModule(),
          libTrackingModule(trackingLibraries, flagSystemManager.isTrackingLogEnabled()),
          module {
            // Each library is registered under its own concrete type, so consumers can inject it
            // without going through the list.
            single { appsFlyerTrackingLibrary }
            single { comscoreTrackingLibrary }
            single { firebaseTrackingLibrary }
            single { bundleTrackingLibrary }
            // Every tracking library except Firebase
            single(named("onCallTrackingLibraryList")) {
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
            PusherAuthorizer.Default.create(),
            RealtimeEvent.Notification::class.java
          ),
          libOauthModule(KaluesProvider.oauthClientId()),
          appVersionModule("8.23.2"),
          apiConfigModule(
            (if (flagSystemManager.isGpApiEnabled()) "gpapi" else null) ?: "api",
            lazy { getRemoteConfig() },
            AnalyticsLogFragment::class.java.name
          )
        )
      )
      // Flags wrapped in lazy are read on first access rather than during startKoin. The internet
      // check lambdas are evaluated on every call, so they reflect the current connection.
      modules(
        listOf(
          mainModule(),
          checklistModule(lazy { flagSystemManager.isChecklistEnabled() }),
          vendorsModule(
            urlConfig.siteUrl(),
            inject<String>(named("base_url_vendors")),
            gpApiBaseUrl,
            lazy { flagSystemManager.isVendorsEnabled() },
            { networkManager.isInternetAvailable() }
          ),
          navigationModule(),
          onboardingModule(
            this@setupKoin.get<String>(named("base_url_onboarding")),
            "8.23.2",
            { webViewManager.user.setDeviceToken(it) },
            { url, key -> storage.getCookie(url, key) },
            { domain, cookieId, cookieValue -> storage.setCookie(domain, cookieId, cookieValue) },
            { networkManager.isInternetAvailable() }
          ),
          guestsModule(apiBaseUrl, { networkManager.isInternetAvailable() }),
          inboxModule(apiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          budgetModule(bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          signupModule(
            this@setupKoin.get<String>(named("base_url_onboarding")),
            { networkManager.isInternetAvailable() }
          ),
          toolsModule(apiBaseUrl, gpApiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          searchModule(apiBaseUrl, bpApiBaseUrl, { networkManager.isInternetAvailable() }),
          profileModule(
            this@setupKoin.get<String>(named("base_url_onboarding")),
            packageName + "_preferences",
            lazy { !flagSystemManager.isLegacyProfile() },
            { networkManager.isInternetAvailable() },
            lazy { flagSystemManager.getProfileFirstValue() },
            lazy { flagSystemManager.getProfileSecondValue() },
            lazy { flagSystemManager.getProfileThirdValue() }
          ),
          websiteModule(urlConfig.siteUrl(), { networkManager.isInternetAvailable() }),
          reviewsModule(packageName + "_preferences", lazy { flagSystemManager.getReviewsConfig() }),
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
      // The default WebView user agent is read here and again for mainScreenModule, so both
      // modules receive the same string.
      modules(
        listOf(
          deepLinksModule(),
          webViewModule(),
          mediaModule(),
          userAgentModule(WebSettings.getDefaultUserAgent(this@setupKoin)),
          databaseModule(),
          urlBuilderModule(urlConfig),
          preferencesModule(packageName + "_preferences")
        )
      )
      modules(
        listOf(
          launcherModule(),
          shortcutsModule(),
          mainScreenModule(MainActivity::class.java, WebSettings.getDefaultUserAgent(this@setupKoin))
        )
      )
      // The splash module is loaded last and takes the splash activity class as a parameter.
      modules(listOf(splashModule(SplashScreenActivity::class.java)))
    }
  }
}
