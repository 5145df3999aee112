/*
 * Runs the splash screen's startup and decides where the app goes next. attachActivity starts a
 * Branch session when the launching intent carries a data URI. launchIntent waits for the
 * feature-flag config to load, then starts two jobs at once: one handles the bucketing ID and
 * loads the tracking web view, the other initialises the consents and tracking libraries. When
 * both jobs finish, it chooses a destination on the main thread, disposes the subscription,
 * finishes the view and sends experiment tracking. setNavigator must be called before any
 * navigation happens, because every navigator call goes through ?. and does nothing while it is
 * null.
 */
package splash

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.customerUserId
import com.bravatec.android.lib.android.extensions.webViewPackageAndVersion
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.AppVersion
import com.bravatec.android.lib.base.extensions.compareVersionTo
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import app.consent.ConsentManager
import app.auth.CookieRepository
import deeplink2.DeepLinkHandler
import app.flags.FeatureFlags
import flipper.service.FlipperServiceApi
import io.branch.referral.Branch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.launcher2.initConsents
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.planner.cpp.FlipperKaluesProvider
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary
import timber.log.Timber
import webtracking.TrackingWebViewParams

class SplashScreenPresenter(
    private val view: SplashView,
    private val flagSystemManager: FeatureFlags,
    private val preferencesProvider: PreferencesProvider,
    private val endpointsConfig: ServerConfig,
    private val cookiesManager: CookieRepository,
    override val analyticsUtils: AnalyticsUtils,
    override val networkManager: NetworkManager,
    override val httpClient: HttpClient,
    private val consentManager: ConsentManager,
    private val appsFlyerTrackingLibrary: AppsFlyerTrackingLibrary,
    private val branch: Branch,
    private val comscoreTrackingLibrary: ComscoreTrackingLibrary,
    private val facebookTrackingLibrary: BundleTrackingLibrary,
    private val firebaseTrackingLibrary: FirebaseTrackingLibrary,
    private val flipperManager: FlipperServiceApi,
    private val flipperKaluesProvider: FlipperKaluesProvider,
    private val userAgent: String
) : ActivityLauncher, BucketingIdSource, DeepLinkHandler {

    /**
     * Stays null until setNavigator is called; if it is still null, routing does nothing but the
     * view still finishes.
     */
    private var navigator: AppNavigator? = null

    /**
     * Holds the config subscription from launchIntent; handleIntent disposes it just before
     * finishing the view.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy so that view.lifecycleOwner is first read when a coroutine is launched, not while the
     * presenter is being built.
     */
    private val lazyViewModel = lazy { view.lifecycleOwner }

    override val lifecycleOwner: LifecycleCoroutineScope
        get() = lazyViewModel.value

    override fun getPreferences() = preferencesProvider

    override val webViewInfo: String
        get() = view.context.webViewPackageAndVersion.orEmpty()

    override val urlConfig get() = endpointsConfig

    override val cookieManager get() = cookiesManager

    /**
     * Hands the fetch to the shared helper and passes this presenter in as its source.
     */
    override suspend fun requestRemoteBucketingId() = BucketingIdSource.BucketingIdHelper.fetchRemoteBucketingId(this)

    override fun attachActivity(activity: Activity) {
        // A session starts only when the intent has a data URI; this uses Branch.getInstance()
        // rather than the injected branch field.
        activity.intent?.data?.let {
            Branch.getInstance()
                .initSession(
                    { json, error ->
                        // Logs every result that Branch sends
                        Timber.tag("LogUsersAndroid").d("Branch SDK: %s", error?.message ?: json?.toString())
                    },
                    it, activity
                )
        }
    }

    override fun setNavigator(navigator: AppNavigator) {
        this.navigator = navigator
    }

    override fun launchIntent(intent: Intent, eventualConsistency: Boolean) {
        // Navigation starts once the config call ends; on error the failure is logged and
        // navigation goes on with the default values.
        val subscription = flagSystemManager.getPlayServicesConfig(eventualConsistency)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onFirebaseValuesObtained(intent) }, {
                Timber.e(it)
                onFirebaseValuesObtained(intent)
            })

        // Kept in disposables so that it is released together with the rest in handleIntent.
        disposables.add(subscription)
    }

    /**
     * The checks run in order: a legacy version opens the upgrade layer. If push is enabled, it
     * tries a deferred deep link, tracking it and opening DeepLinkActivity, or falls back to
     * routeIntent. Otherwise it routes normally.
     */
    private fun handleIntent(intent: Intent) {

        when {
            isLegacyAppVersion() -> navigator?.openUpgradeLayer()
            flagSystemManager.isPushEnabled() -> handleDeferredDeepLink({ link, uri ->
                analyticsUtils.track("splash_valid_ddl", mapOf(Pair("url", link)))
                view.context.startDeepLinkActivity(DeepLinkActivity::class.java, uri, false)
            }, { routeIntent(intent) })
            else -> routeIntent(intent)
        }

        // These two steps run after every branch of the when, so the splash always closes once a
        // destination has been chosen.
        disposables.dispose()
        view.finish()
    }

    /**
     * Onboarding comes before everything else. An intent with "U" set to "" opens the plain main
     * screen, and so does an intent with no extras at all.
     */
    private fun routeIntent(intent: Intent) {
        when {
            !isTutorialShown() -> navigator?.openOnboarding()
            Intent.ACTION_VIEW == intent.action || isComingFromWidget(intent) -> navigator?.openMainScreenWithIntent(intent)
            else -> intent.extras?.getString("U")?.let {
                if (it.isNotEmpty()) {
                    navigator?.openMainScreenWithUrl(it)
                } else {
                    navigator?.openMainScreen()
                }
            } ?: navigator?.openMainScreen()
        }
    }

    /**
     * The default is false, so when the key has never been written the user is sent to onboarding.
     */
    private fun isTutorialShown() =
        preferencesProvider.getBoolean(key = "TutorialActivity\$Show", defaultValue = false)

    private fun isLegacyAppVersion(): Boolean {
        // Only an AppVersion.MINOR result counts as legacy; every other comparison result lets
        // routing continue.
        return "8.23.2".compareVersionTo(flagSystemManager.upgradeIconUrl) == AppVersion.MINOR
    }

    private fun isComingFromWidget(intent: Intent): Boolean {
        // Null extras give false. Any one of the three widget flags set to true is enough to give
        // true.
        with(intent.extras) {
            return this != null && (
                    getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false)
                            || getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false)
                            || getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)
                    )
        }
    }

    /**
     * awaitAll holds navigation back until both jobs have completed. If either job throws, the
     * exception comes out of awaitAll and the main-thread step below does not run.
     */
    private fun onFirebaseValuesObtained(intent: Intent) = lifecycleOwner.launch(Dispatchers.IO) {
        awaitAll(
            async {
                manageGpAnonId()
                // Switches to Main because the tracking WebView has to be loaded on the UI thread.
                withContext(Dispatchers.Main) {
                    Timber.d("Prepare TrackingWebView with Bucketing Id...")
                    prepareTrackingWebView()
                }
            },
            async {
                view.context.initConsents(
                    consentManager,
                    appsFlyerTrackingLibrary,
                    branch,
                    comscoreTrackingLibrary,
                    facebookTrackingLibrary,
                    firebaseTrackingLibrary,
                    flagSystemManager.isNativeProfileEnabled()
                )
            }
        )
        // Runs on Main because handleIntent starts activities and finishes the view.
        withContext(Dispatchers.Main) {
            Timber.d("Continue navigation with Bucketing Id...")
            handleIntent(intent)
            sendSignupFromHomeExperimentInfo()
        }
    }

    /**
     * Loads webBaseUrl followed by "/app-tracking.php", with parameters built from the network
     * state, preferences, app version, customer user ID and flags.
     */
    private fun prepareTrackingWebView() = analyticsUtils.loadTrackingWebView(
        "${urlConfig.webBaseUrl()}/app-tracking.php", TrackingWebViewParams.build(
            networkManager = networkManager, sharedPrefs = getPreferences(),
            versionName = view.context.appVersion, customUUID = view.context.customerUserId,
            flagSystemManager = flagSystemManager
        ), userAgent
    )

    private fun sendSignupFromHomeExperimentInfo() {
        // Tracking is sent only when the experiment ID is non-empty.
        flipperKaluesProvider.signupAfterOnBoardingExperimentId().takeIf { it.isNotEmpty() }?.let {
            // Uses GlobalScope rather than lifecycleOwner, so the request is not cancelled when
            // view.finish() ends the activity's lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                flipperManager.sendExperimentTracking(
                    it,
                    "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+flipper_signup_from_home', 0, 1, {bucketingId:%s,experimentId:%s});",
                    "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+bucketing_id_not_obtained_signup_from_home', 0, 1, {bucketingId:%s,experimentId:%s});",
                    "flipper_signup_from_home_api",
                    "flipper_signup_from_home_bucketing_id"
                )
            }
        }
    }
}
