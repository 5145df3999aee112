/*
 * Shows an embed snippet inside a WebView page built from an HTML asset template. The snippet
 * arrives through fragment arguments and is put in place of a placeholder. Every link the page
 * tries to follow is sent out of the WebView: network URLs go to an injected external activity
 * Intent, and other schemes go to sendIntentUrl. Each navigation is also reported to the tracker
 * along with the current connection type. The WebView is paused and resumed along with the
 * fragment lifecycle and the pager visibility hint, and geolocation requests are put to the user
 * in a dialog.
 */
package app.media2

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import web.CommonWebUtils
import databinding.FragmentEmbeddedVideoBinding
import com.bravatec.android.lib.android.extensions.readAsset
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.network.NetworkManager
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class EmbeddedVideoFragment : Fragment() {

    companion object {
        /**
         * A null code is allowed, in which case the template is loaded without any substitution.
         */
        fun newInstance(embeddedCode: String?): EmbeddedVideoFragment {
            val fragment = EmbeddedVideoFragment()
            fragment.arguments = Bundle().apply { putString("embeddedCode", embeddedCode) }
            return fragment
        }
    }

    private val networkManager: NetworkManager by inject()
    private val tracker: CommonWebUtils by inject()

    /**
     * Both values are looked up by name through Koin. The same Intent object is reused for each
     * link this fragment opens, and its URL extra is overwritten every time.
     */
    private val externalIntent: Intent by inject(named("externalActivityIntent"))
    private val externalIntentExtraUrl: String by inject(named("externalActivityIntentExtraUrl"))

    /**
     * Cleared in onDestroyView so the fragment keeps no reference to a destroyed view. Every later
     * use goes through a null-safe call.
     */
    private var binding: FragmentEmbeddedVideoBinding? = null
    private val embeddedCode: String? get() = arguments?.getString("embeddedCode")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEmbeddedVideoBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Pausing the WebView together with the fragment stops the page's playback and scripts while
     * the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindWebView(it) }
    }

    /**
     * Acts only while the fragment is already visible, so a hint that arrives before or after the
     * view exists changes nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        binding?.webView?.takeIf { isVisible }?.let { webView ->
            if (isVisibleToUser) {
                webView.onResume()
            } else {
                webView.onPause()
            }
        }
    }

    /**
     * Always returns true, so the WebView never loads a navigated URL itself. For example, an
     * https link goes to the external activity, while a mailto: link goes to sendIntentUrl.
     */
    private fun handleUrl(url: String): Boolean {
        if (!URLUtil.isNetworkUrl(url)) {
            context?.sendIntentUrl(url)
        } else {
            launchExternalIntent(url)
        }
        return true
    }

    private fun launchExternalIntent(url: String) {
        context?.let {
            externalIntent.run {
                putExtra(externalIntentExtraUrl, url)
                it.startActivity(this)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun configureWebView(webView: WebView) {
        webView.settings.apply {
            setGeolocationEnabled(true)
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                tracker.trackNavigation(view, networkManager.getConnectionType())
                // Because handleUrl always returns true, the super call after || is never reached.
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, url)
            }

            // This WebResourceRequest overload is the one used on newer systems and applies the
            // same tracking and routing as the String version.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                tracker.trackNavigation(view, networkManager.getConnectionType())
                return handleUrl(request.url.toString()) || super.shouldOverrideUrlLoading(view, request)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Asks the user, with the requesting origin as the dialog title. OK grants access,
            // while Cancel or dismissing the dialog denies it. Passing retain=false means the
            // choice is not remembered. Without a context the request is denied at once.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                val ctx = context
                if (ctx == null) {
                    callback.invoke(origin, false, false)
                    return
                }
                AlertDialog.Builder(ctx)
                    .setTitle(origin)
                    .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                    .setOnCancelListener { callback.invoke(origin, false, false) }
                    .show()
            }
        }
        // If the context is null or the asset cannot be read, nothing is loaded. The escaped \$
        // makes the search string a literal dollar sign followed by Iframe.
        webView.context?.let {
            it.readAsset("raw/html/embedded_video.html")?.let { html ->
                // The template's placeholder is swapped for the embed code, when there is one
                webView.loadData(
                    embeddedCode?.let { url ->
                        html.replace("EmbeddedVideo\$Iframe", url)
                    } ?: html,
                    "text/html",
                    "UTF-8")
            }
        }
    }

    private fun bindWebView(binding: FragmentEmbeddedVideoBinding) {
        configureWebView(binding.webView)
    }
}
