/*
 * Shows a URL from the launching intent in an in-app browser with a toolbar, a progress bar, and
 * back, forward and refresh buttons. onCreate inflates the layout and calls setupViews, which
 * wires the toolbar, configures the WebView and hooks up the buttons. configureWebView enables
 * scripts, storage and geolocation, applies the connection type and starts loading through
 * WebLoader. The WebView clients keep the screen in step with the page, and the activity finishes
 * when a loaded URL holds the close marker or the navigation icon is tapped.
 */
package net.wellavik.planner.features.external.activities

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import externalbinding.ActivityExternalBinding
import app.flags.FeatureFlags
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import resources.DefaultResources
import resources.StringResources
import session.UserSession
import webloader.WebLoader
import web.CommonWebUtils

class ExternalActivity : AppCompatActivity() {
    lateinit var viewBinding: ActivityExternalBinding
    private val userAgentProvider: UserSession by inject()
    private val webLoader: FeatureFlags by inject()
    private val connectionHelper: CommonWebUtils by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val networkManager: NetworkManager by inject()

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(webView: WebView) {
        with(webView) {
            with(settings) {
                setGeolocationEnabled(true)
                setJavaScriptEnabled(true)
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)
            }
            // The connection type is applied here and again before each navigation in
            // shouldOverrideUrlLoading, so each page uses the type current at that moment.
            connectionHelper.applyConnectionType(this, networkManager.getConnectionType())
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // After each finished page, back and forward are enabled only as far as the
                    // WebView history allows.
                    viewBinding.back.isEnabled = webView.canGoBack()
                    viewBinding.forward.isEnabled = webView.canGoForward()
                    // Reaching the closing URL ends the activity
                    if (url.contains(getString(StringResources.closeUrlMarker))) {
                        finish()
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    connectionHelper.applyConnectionType(view, networkManager.getConnectionType())
                    val uri: Uri? = Uri.parse(url)
                    // Non-network URLs and Matterport tours are handed to another app
                    return if (URLUtil.isNetworkUrl(url) && uri?.host != "my.matterport.com") {
                        // Returning super's result lets the WebView load the page itself, so an
                        // https link to any other host stays in the view.
                        super.shouldOverrideUrlLoading(view, url)
                    } else {
                        // A URL such as tel:123 fails isNetworkUrl and goes out through
                        // sendIntentUrl; returning true stops the WebView from loading it.
                        url?.let {
                            sendIntentUrl(it)
                            true
                        } ?: super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // Placeholder titles are ignored, so the toolbar keeps its previous title.
                    if (!title.contains("#TITLE#") && !title.contains("about:blank")) {
                        viewBinding.toolbar.setTitle(title)
                    }
                }

                override fun onGeolocationPermissionsShowPrompt(
                    origin: String,
                    callback: GeolocationPermissions.Callback
                ) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                    // OK grants the origin, while cancel or dismissing the dialog denies it;
                    // retain is false in every case, so the answer is not remembered and the
                    // prompt returns on the next request.
                    AlertDialog.Builder(this@ExternalActivity)
                        .setTitle(origin)
                        .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                        .setOnCancelListener { callback.invoke(origin, false, false) }
                        .show()
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Progress below 100 shows the bar and disables refresh. At 100 the bar turns
                    // invisible but keeps its space, and refresh is enabled again; for example, 42
                    // gives a visible bar and a disabled refresh.
                    val visibily = newProgress in 0..99
                    with(viewBinding) {
                        progress.progress = newProgress
                        progress.visibleOrInvisible(visibily)
                        refresh.setEnabled(!visibily)
                    }
                }
            }
            // The target URL comes from the extra under this key; the user agent that WebLoader
            // hands back is stored on the session user.
            val url = intent?.extras?.getString("ExternalActivity\$Url")
            WebLoader.load(
                this,
                url,
                networkManager,
                webLoader,
                connectionHelper,
                preferencesProvider
            ) { userAgent -> userAgentProvider.user.userAgent = userAgent }
        }
    }

    fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setNavigationIcon(DefaultResources.navigationIcon)
        toolbar.setNavigationOnClickListener { finish() }
        // Tapping the toolbar clears the back and forward list and loads the WebView's current URL
        // again through WebLoader.
        toolbar.setOnClickListener {
            with(viewBinding) {
                with(webView) {
                    clearHistory()
                    WebLoader.load(
                        this,
                        url,
                        networkManager,
                        webLoader,
                        connectionHelper,
                        preferencesProvider
                    ) { userAgent -> userAgentProvider.user.userAgent = userAgent }
                }
            }
        }
    }

    fun setupViews(binding: ActivityExternalBinding) {
        with(binding) {
            setupToolbar(toolbar)
            configureWebView(webView)
            back.setSafeOnClickListener {
                webView.goBack()
            }
            forward.setSafeOnClickListener {
                webView.goForward()
            }
            refresh.setSafeOnClickListener {
                webView.reload()
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        base.setLocale(
            base.getString(StringResources.localeLanguage),
            base.getString(StringResources.localeCountry)
        )
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewBinding is assigned only after also returns, so setupViews must use the binding
        // passed to it; the WebView callbacks and click handlers that read viewBinding run later
        // on the main thread, after the assignment.
        viewBinding = ActivityExternalBinding.inflate(layoutInflater).also { binding ->
            setContentView(binding.root)
            setupViews(binding)
        }
    }

    companion object
}
