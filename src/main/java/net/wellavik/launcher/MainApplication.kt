/*
 * Application subclass that fixes the locale before start-up, then in onCreate starts Koin and
 * sets up logging, emoji support, activity tracking and consent-driven tracking, and finally
 * configures the shared HttpClient. Every collaborator is a lazy property resolved from the Koin
 * root scope, so none may be read before initKoin runs inside initialize. The HttpClient gets
 * fixed headers once and a list of header providers that are re-evaluated per request. Failed,
 * non-redirect calls go to both the shared error event stream and the ApiErrorReporter.
 */
package net.wellavik.launcher

import android.app.Application
import android.content.Context
import android.webkit.WebSettings
import api.errors.ApiErrorReporter
import app.ads.AdsSettings
import app.auth.CookieRepository
import app.consent.ConsentManager
import app.consent2.ConsentCategory
import app.di10.getRootScope
import app.flags.FeatureFlags
import app.notifications.PushNotificationsManager
import app.startup.AppDependencies
import app.ui.toast.Event
import applog.AppLogHandler
import io.branch.referral.Branch as BranchTracker
import com.bravatec.android.lib.android.extensions.enableStrictMode
import com.bravatec.android.lib.android.extensions.fixWebViewDataDirLock
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.getCustomerUserId
import com.bravatec.android.lib.android.extensions.getWebViewPackageAndVersion
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.design_system.classes.EmojiCompatInitializer
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import events.SharedEvents
import headers.HeaderValues
import json.JsonSerializer
import logging.Logger
import net.wellavik.launcher.utils.ActivityLifecycleTracker
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.koin.core.Koin
import sdk.SdkInitializer
import session.UserSession
import survey.SurveyController
import web.CommonWebUtils

class MainApplication : Application(), AppDependencies {

    /**
     * Each lazy property resolves once, on first read, from the Koin root scope and then keeps
     * that instance, so first access must come after initKoin in initialize.
     */
    private val sessionCookieProvider: CookieRepository by lazy {
        getKoin().getRootScope().get()
    }
    private val userSessionProvider: ServerConfig by lazy {
        getKoin().getRootScope().get()
    }
    override val flagSystemManager: FeatureFlags by lazy {
        getKoin().getRootScope().get()
    }
    private val appSessionStore: UserSession by lazy {
        getKoin().getRootScope().get()
    }
    private val flipperValuesProvider: FlipperKaluesProvider by lazy {
        getKoin().getRootScope().get()
    }
    private val analyticsUtilsProvider: AnalyticsUtils by lazy {
        getKoin().getRootScope().get()
    }
    private val networkManagerProvider: NetworkManager by lazy {
        getKoin().getRootScope().get()
    }
    /**
     * The JVM name keeps this private getter from clashing with the public getUserAgentProvider()
     * function, which has the same JVM signature.
     */
    @get:JvmName("userAgentProviderValue")
    private val userAgentProvider: CommonWebUtils by lazy {
        getKoin().getRootScope().get()
    }
    private val featureFlagProvider: ConsentManager by lazy {
        getKoin().getRootScope().get()
    }
    private val httpClientProvider: HttpClient by lazy {
        getKoin().getRootScope().get()
    }
    /**
     * Renamed for the same reason as userAgentProvider: the default getter would clash with
     * getErrorLogProvider().
     */
    @get:JvmName("errorLogProviderValue")
    private val errorLogProvider: ApiErrorReporter by lazy {
        getKoin().getRootScope().get()
    }
    private val liveDataProvider: SharedEvents by lazy {
        getKoin().getRootScope().get()
    }
    private val startupInitializerProvider: SurveyController by lazy {
        getKoin().getRootScope().get()
    }

    private fun getHttpClient(): HttpClient {
        return httpClientProvider
    }

    private fun getLiveData(): SharedEvents {
        return liveDataProvider
    }

    /**
     * Order matters: initKoin must precede every step that reads a lazy property, such as
     * webViewManager for the lifecycle tracker, the survey controller and the consent lookup. The
     * HttpClient is configured last.
     */
    private fun initialize() {
        fixWebViewDataDirLock()
        PushNotificationsManager().initialize(this)
        initKoin(this)
        enableStrictMode()
        setupLogging()
        EmojiCompatInitializer().setUp(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(webViewManager))
        getStartupInitializer().init()
        // Tracking and ad settings follow the user's targeting consent
        val consent = getKoin().getRootScope().get<ConsentManager>()
            .isConsentGiven(ConsentCategory.TARGETING)
        // Tracking is disabled exactly when targeting consent has not been given.
        with(BranchTracker.getInstance(this)) {
            disableTracking(!consent)
        }
        SdkInitializer.initialize(this)
        AdsSettings.setPersonalizedAds(applicationContext, !consent)
        setupHttpClient()
    }

    override val flipperKaluesProvider: FlipperKaluesProvider get() {
        return flipperValuesProvider
    }

    /**
     * Exposes the lazily resolved UserSession that the lifecycle tracker and the HTTP failure
     * listener share; the listener reads the current user from it.
     */
    override val webViewManager: UserSession get() {
        return appSessionStore
    }

    /**
     * A missing WebView package or version becomes an empty string.
     */
    override val webViewInfo: String get() {
        return getWebViewPackageAndVersion().orEmpty()
    }

    /**
     * Runs before onCreate, so before Koin. The locale comes from string resources of the base
     * context and is applied before super so that the application context starts with it;
     * setLocale's return value is unused.
     */
    override fun attachBaseContext(base: Context) {
        val countryCode = base.getString(R.string.stable_locale_country)
        val languageCode = base.getString(R.string.stable_locale_language)
        base.setLocale(
            languageCode,
            countryCode
        )
        super.attachBaseContext(base)
    }

    /**
     * Adds a new listener object on every call. Example: a 302 with isSuccessful false but
     * isRedirect true is skipped, while a 404 is posted as a JSON event and sent to the error
     * reporter with the current user id, or "" when there is none.
     */
    fun registerHttpListener() {
        getHttpClient().httpClientListeners.add(object : HttpClientListener {
            override fun onRequestFinished(httpCallSummary: HttpCallSummary) {
                if (httpCallSummary.isSuccessful.not() && httpCallSummary.isRedirect.not()) {
                    reportHttpFailure(httpCallSummary)

                    val userDto = webViewManager.user
                    val userId = userDto.getUserId().orEmpty()
                    errorLogProvider.report(httpCallSummary, userId)
                }
            }
        })
    }

    fun getUserAgentProvider(): CommonWebUtils {
        return userAgentProvider
    }

    override val urlConfig: ServerConfig get() {
        return userSessionProvider
    }

    // Returns a provider evaluated per request; it yields null when the value is empty
    fun createDynamicHeader(headerName: String): () -> HttpHeader? {
        return when (headerName) {
            "User-Agent", "x-app-user-agent" -> {
                {
                    // The user agent is derived from the system default WebView user agent plus
                    // the connection type at the moment of the request.
                    val userAgent = getUserAgentProvider().buildUserAgent(
                        this,
                        WebSettings.getDefaultUserAgent(this),
                        networkManager.getConnectionType()
                    )
                    if (userAgent.isNotEmpty()) {
                        HttpHeader(headerName, userAgent)
                    } else {
                        null
                    }
                }
            }

            "x-app-session-cookie", "Cookie" -> {
                {
                    // The cookie is read from the repository for urlConfig's web host on every
                    // request, so cookie changes after start-up reach later requests. A null or
                    // empty result omits the header.
                    val sessionCookie = storage
                        .getNormalizedCookies(urlConfig.webHost())
                    if (!sessionCookie.isNullOrEmpty()) {
                        HttpHeader(headerName, sessionCookie)
                    } else {
                        null
                    }
                }
            }

            else -> { { null } }
        }
    }

    override val analyticsUtils: AnalyticsUtils get() {
        return analyticsUtilsProvider
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    override val networkManager: NetworkManager get() {
        return networkManagerProvider
    }

    fun getErrorLogProvider(): ApiErrorReporter {
        return errorLogProvider
    }

    fun getStartupInitializer(): SurveyController {
        return startupInitializerProvider
    }

    /**
     * Fixed headers come first, then the failure listener.
     */
    fun setupHttpClient() {
        setupDefaultHeaders()
        registerHttpListener()
    }

    /**
     * These values are captured once, at start-up. The connection type is also re-sent per request
     * by a dynamic provider, so the request can carry both the start-up and the current value.
     */
    fun setupDefaultHeaders() {
        val initialHeaders = listOf(
            HttpHeader("Authorization", HeaderValues.Authorization.value()),
            HttpHeader("Accept", "application/json"),
            HttpHeader("x-app-users-android", getAppVersion()),
            HttpHeader("x-app-users-android-version", HeaderValues.ClientVersion.value()),
            HttpHeader("x-app-users-android-customer-user-id", getCustomerUserId()),
            HttpHeader("x-app-connection-type", networkManager.getConnectionType()),
            HttpHeader("x-app-partner-key", HeaderValues.PartnerKey.value()),
        )

        getHttpClient().isDebugMode = false
        initialHeaders.forEach { header ->
            getHttpClient().setHeader(header)
        }

        // Assigning replaces any earlier provider list. The two cookie headers carry the same
        // value, as do the two user-agent headers, and x-app-exp is computed from the feature
        // flags on each request.
        getHttpClient().dynamicHeaders = (
            mutableListOf<() -> HttpHeader?>().apply {
                add(createDynamicHeader("x-app-session-cookie"))
                add(createDynamicHeader("Cookie"))
                add(createDynamicHeader("x-app-user-agent"))
                add(createDynamicHeader("User-Agent"))
                add { 
                    HttpHeader("x-app-connection-type", networkManager.getConnectionType())
                }
                add { 
                    HttpHeader("x-app-exp", HeaderValues.Experiments.value(flagSystemManager)) 
                }
            }
        )
    }

    override fun initKoin(application: Application) {
        super.initKoin(application)
    }

    fun setupLogging() {
        Logger.register(AppLogHandler())
    }

    override val storage: CookieRepository get() {
        return sessionCookieProvider
    }

    /**
     * super.onCreate runs before any app set-up, which all happens inside initialize.
     */
    override fun onCreate() {
        super.onCreate()
        initialize()
    }

    /**
     * Any exception while serializing or posting is swallowed, so the listener still goes on to
     * report the failure to the ApiErrorReporter. postValue is used for the LiveData update.
     */
    fun reportHttpFailure(summary: HttpCallSummary) {
        try {
            val value = JsonSerializer().serialize(summary)
            getLiveData().httpErrorEvents().postValue(Event(value))
        } catch (e: Exception) {
        }
    }
}
