/*
 * Shows a splash screen with an animated loading label while a presenter, built here from injected
 * dependencies, handles the launch intent. onCreate inflates the layout, starts the dot animation,
 * creates the presenter and passes it the intent and Play Services availability; onStart then
 * attaches the activity to it. A java.util.Timer ticks on its own thread and posts each frame to
 * the UI thread, where remainingDots and one shared span are updated. The timer is cancelled in
 * both finish and onDestroy.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.auth.CookieRepository
import app.consent.ConsentManager
import app.flags.FeatureFlags
import app.notifications.PushTokenHandler
import app.tracking2.AppsFlyerTrackingLibrary
import app.tracking2.BundleTrackingLibrary
import app.tracking2.ComscoreTrackingLibrary
import app.tracking2.FirebaseTrackingLibrary
import io.branch.referral.Branch as BranchTracker
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import core.R
import databinding.ActivitySplashBinding
import flipper.service.FlipperServiceApi
import java.util.Timer
import java.util.TimerTask
import logging.Logger
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.koin.android.ext.android.inject
import splash.ActivityLauncher
import splash.ContextAppNavigator
import splash.SplashScreenPresenter
import splash.SplashView
import web.CommonWebUtils

class SplashScreenActivity : AppCompatActivity(), SplashView {
    /**
     * Koin's inject returns a Lazy, so the handler is resolved only on first access, which happens
     * in onCreate.
     */
    private val serviceLazy = inject<PushTokenHandler>()
    private val service by serviceLazy

    private val coordinatorLazy = inject<CommonWebUtils>()
    private val coordinator by coordinatorLazy

    private val networkManagerLazy = inject<NetworkManager>()
    private val networkManager by networkManagerLazy

    /**
     * Assigned in onCreate, which always runs before onStart reads it.
     */
    private lateinit var presenter: ActivityLauncher
    private lateinit var binding: ActivitySplashBinding
    /**
     * Number of trailing characters tinted, cycling 3, 2, 1, 0 and back to 3; the timer callback
     * changes it only inside runOnUiThread, so all writes happen on the UI thread.
     */
    private var remainingDots = 3

    private val dotTimer = Timer()

    override fun showError() {
        supportActionBar?.hide()
    }

    private fun startDotsAnimation(textView: TextView) {
        // The three dots are appended here so the last three characters of the string are the ones
        // setColoredDots can tint.
        val textWithDots = SpannableString(getString(R.string.loading_with_dots) + "...")
        val foregroundColorSpan = ForegroundColorSpan((this).color(R.color.whitish))
        setColoredDots(textView, textWithDots, foregroundColorSpan)
        // The first tick fires one delay after scheduling, not at once, so the setColoredDots call
        // above draws the first frame.
        dotTimer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // Trace: 3 becomes 2, 1, 0, then -1 is reset to 3, so one cycle has four
                        // frames of 500 ms each, and at 0 the span covers an empty range.
                        remainingDots -= 1
                        if (remainingDots == -1) remainingDots = 3
                        setColoredDots(textView, textWithDots, foregroundColorSpan)
                    }
                }
            },
            DOT_ANIMATION_DELAY,
            DOT_ANIMATION_DELAY,
        )
    }

    override fun onStart() {
        super.onStart()

        presenter.attachActivity(this)
    }

    private fun createPresenter(): ActivityLauncher {
        val flags = inject<FeatureFlags>().value
        val preferences = inject<PreferencesProvider>().value
        val serverConfig = inject<ServerConfig>().value
        val cookieRepository = inject<CookieRepository>().value
        val analyticsUtils = inject<AnalyticsUtils>().value
        val networkManager = inject<NetworkManager>().value
        val httpClient = inject<HttpClient>().value
        val brandSafetyConsentManager = inject<ConsentManager>().value
        val appsFlyerTrackingLibrary = inject<AppsFlyerTrackingLibrary>().value
        // Branch comes from its own singleton rather than from Koin.
        val branchTrackingLibrary = BranchTracker.getInstance()
        val comScoreTrackingLibrary = inject<ComscoreTrackingLibrary>().value
        val bundleTrackingLibrary = inject<BundleTrackingLibrary>().value
        val firebaseTrackingLibrary = inject<FirebaseTrackingLibrary>().value
        val flipperServiceApi = inject<FlipperServiceApi>().value
        val flipperKaluesProvider = inject<FlipperKaluesProvider>().value
        val commonWebUtils = coordinator
        // this.networkManager below reads the activity's lazy property, not the local of the same
        // name declared above.
        val defaultUserAgent = WebSettings.getDefaultUserAgent(this)
        val webUserAgent = commonWebUtils.getUserAgent(
            this,
            defaultUserAgent,
            this.networkManager.getConnectionType(),
        )

        return SplashScreenPresenter(
            view = this,
            flagSystemManager = flags,
            preferencesProvider = preferences,
            endpointsConfig = serverConfig,
            cookiesManager = cookieRepository,
            analyticsUtils = analyticsUtils,
            networkManager = networkManager,
            httpClient = httpClient,
            consentManager = brandSafetyConsentManager,
            appsFlyerTrackingLibrary = appsFlyerTrackingLibrary,
            branch = branchTrackingLibrary,
            comscoreTrackingLibrary = comScoreTrackingLibrary,
            facebookTrackingLibrary = bundleTrackingLibrary,
            firebaseTrackingLibrary = firebaseTrackingLibrary,
            flipperManager = flipperServiceApi,
            flipperKaluesProvider = flipperKaluesProvider,
            userAgent = webUserAgent,
        ).apply {
            // The navigator is set before the presenter is returned, so it is in place before
            // onCreate calls launchIntent.
            setNavigator(ContextAppNavigator(this@SplashScreenActivity))
        }
    }

    private fun showLoadingDots(textView: TextView) {
        startDotsAnimation(textView)
    }

    // Tints the last remainingDots characters of the text.
    private fun setColoredDots(
        textView: TextView,
        textWithDots: SpannableString,
        foregroundColorSpan: ForegroundColorSpan,
    ) {
        // Setting the same span object again moves it instead of adding a second one; with text
        // length L and remainingDots 3, characters L-3 to L are tinted. Any exception is logged
        // and that frame is skipped.
        try {
            textWithDots.setSpan(
                foregroundColorSpan,
                textWithDots.length - remainingDots,
                textWithDots.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
            textView.text = textWithDots
        } catch (error: Throwable) {
            Logger.e(error, "Error on SplashScreenActivity.setColoredDots() method")
        }
    }

    override val context get() = this
    override val lifecycleOwner get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showLoadingDots(binding.text)

        presenter = createPresenter()
        // The intent is read only here; a later one from onNewIntent just replaces what intent
        // returns.
        presenter.launchIntent(intent, service.isPlayServicesAvailable())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun finish() {
        // Cancelling here stops the ticks as soon as the activity is closing; the repeat in
        // onDestroy covers destruction without finish, and a second cancel does nothing.
        dotTimer.cancel()
        super.finish()
    }

    override fun onDestroy() {
        dotTimer.cancel()
        super.onDestroy()
    }

    companion object {
        private const val DOT_ANIMATION_DELAY = 500L
    }
}
