package com.bravatec.android.lib.tracking.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import java.util.LinkedList
import java.util.Queue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * WebView used for tracking.
 *
 * Loading of the page needs to be done using provided load() function.
 * This allows events to be sent to the WebView during load process.
 *
 * The provided events are stored in a queue, and will be executed as soon as the WebView is
 * loaded and there is internet connection.
 */
@SuppressLint("SetJavaScriptEnabled")
internal class TrackingWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle), KoinComponent {

    data class Event(
        val javascript: String,
        val callback: ((result: String) -> Unit)? = null
    )

    enum class PageState {
        IDLE, LOADING, LOADED
    }

    private var isInternetConnected: Boolean = false
    /**
     * Stays IDLE until the first onPageStarted, so events queued before any load only wait.
     */
    private var pageState: PageState = PageState.IDLE
    /**
     * FIFO; events wait here until the page is LOADED and a network is available, and they are
     * never dropped.
     */
    private val eventsQueue: Queue<Event> = LinkedList<Event>()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val analyticsLogger: AnalyticsLogger by inject()

    var debugEventTrack = false

    /**
     * OnPageStarted callback to be called when the page starts loading.
     */
    var onPageStarted: (() -> Unit)? = null

    /**
     * OnPageFinished callback to be called when the page finishes loading.
     */
    var onPageFinished: (() -> Unit)? = null
        set(value) {
            // When we know the page is already loaded, just call the callback (because the
            // web is already loaded and we have an event that states this to us).
            if (pageState == PageState.LOADED) value?.invoke()
            // Stored after the immediate call, so it runs again only on the next page finish.
            field = value
        }

    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        // This static call applies to every WebView in the process, not only this one.
        setWebContentsDebuggingEnabled(false)
    }

    /**
     * Executes all the events in the events queue if the page is loaded and there is internet connection.
     */
    private fun executePendingEvents() {
        // Re-checked on each pass, so losing the network or starting a new page leaves the
        // remaining events queued.
        while (eventsQueue.isNotEmpty() && pageState == PageState.LOADED && isInternetConnected) {
            eventsQueue.poll()?.apply {
                // Without a callback the evaluation result is discarded.
                evaluateJavascript(javascript, callback?.let { ValueCallback { callback(it) } })
                if (debugEventTrack) {
                    analyticsLogger.add(AnalyticsEvent.Web(javascript))
                    Toast.makeText(context, "Tracking to webview: $javascript", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Handle network connectivity changes returning a callback.
     *
     * When connecting to network we check if the page is loading to avoid reloading it.
     *
     * If all variables are ready, we attempt to execute all pending events.
     */
    private fun getNetworkCallback(urlToLoad: String, headers: Map<String, String>) =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isInternetConnected = true
                // Network callbacks arrive off the main thread, and WebView calls must run on the
                // main thread.
                mainHandler.post {
                    // Check if we want to load the URL again, in that case
                    // we execute pending events when it's loaded.
                    if (pageState != PageState.LOADING && urlToLoad != url) {
                        // Events are not run here; they run from onPageFinished once this load
                        // completes.
                        super@TrackingWebView.loadUrl(urlToLoad, headers)
                    } else {
                        executePendingEvents()
                    }
                }
            }

            override fun onLost(network: Network) {
                // Queued events stay pending until the next onAvailable.
                isInternetConnected = false
            }
        }

    /**
     * Loading a URL directly is not supported, the load() function has to be used instead.
     *
     * @param url URL to load.
     */
    @Override
    override fun loadUrl(url: String) {
        throw RuntimeException("Stub!")
    }

    /**
     * Loading a URL directly is not supported, the load() function has to be used instead.
     *
     * @param url URL to load.
     * @param additionalHttpHeaders Additional headers to send.
     */
    @Override
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        throw RuntimeException("Stub!")
    }

    /**
     * Load the provided URL and UA.
     *
     * @param url             URL to load into the WebView.
     * @param headers         Headers to attach to load the URL. Default to an empty map.
     * @param userAgent       User Agent to set to the WebView.
     * @param onPageFinished  onPageFinished Callback to be called when the page finishes loading.
     */
    fun load(
        url: String,
        headers: Map<String, String> = mapOf(),
        userAgent: String? = null,
        onPageFinished: (() -> Unit)? = null,
    ) {
        userAgent?.let { settings.userAgentString = it }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Set before executePendingEvents so its loop condition can pass.
                pageState = PageState.LOADED
                executePendingEvents()
                // The callback passed to this load runs before the long-lived property callback.
                onPageFinished?.invoke()
                this@TrackingWebView.onPageFinished?.invoke()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStarted?.invoke()
                // onPageStarted sees the previous state, because LOADING is set after the
                // callback.
                pageState = PageState.LOADING
            }
        }

        // Only one registration is kept; each load replaces the target URL and headers.
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        // load() never loads the page itself. The first onAvailable for a current network triggers
        // the actual loadUrl.
        networkCallback = getNetworkCallback(url, headers)
        networkCallback?.let {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                it
            )
        }
    }

    /**
     * Executes the provided javascript code in the WebView.
     * The request is saved in a queue so it can be safely requested even though the page is not
     * loaded yet. The page should be loaded after this request within the expected flow.
     *
     * @param javascript Javascript code to execute.
     * @param callback Optional callback that receives the result of the javascript evaluation.
     */
    fun track(javascript: String, callback: ((result: String) -> Unit)? = null) {
        // Safe before load(), because the event waits in the queue until the page finishes and a
        // network is present.
        eventsQueue.add(Event(javascript, callback))
        executePendingEvents()
    }
}
