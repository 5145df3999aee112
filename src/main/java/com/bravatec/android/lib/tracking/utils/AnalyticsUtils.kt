package com.bravatec.android.lib.tracking.utils

import java.io.Serializable

/**
 * Interface to implement to add classes in the AnalyticsLibrary
 */
interface AnalyticsUtils {

    /**
     * It executes the tracking in all the libraries
     * @param event Name of the event to track. It will apply for libraries that use the event name (AppsFlyer, Adjust...)
     * @param properties Properties of the event
     */
    fun track(event: String, properties: Map<String, Serializable>? = null)

    /**
     * Load the TrackingWebView.
     *
     * @param url             URL to load into the WebView.
     * @param headers         Headers to attach to load the URL. Default to an empty map.
     * @param userAgent       User Agent to set to the WebView.
     * @param onPageFinished  onPageFinished Callback to be called when the page finishes loading.
     */
    fun loadTrackingWebView(
        url: String,
        headers: Map<String, String> = mapOf(),
        userAgent: String? = null,
        onPageFinished: (() -> Unit)? = null,
    )

    /**
     * Reloads the WebView.
     */
    fun reloadTrackingWebView()

    /**
     * _(WebView tracking)_ Gets the UserAgent used in the WebView.
     *
     * @return UserAgent used in the WebView if it exists, an empty string otherwise.
     */
    fun getTrackingWebViewUserAgent(): String

    /**
     * _(WebView tracking)_ Tracks the passed `javascript` code in the WebView.
     *
     * @param javascript Javascript code to track.
     * @param callback   Optional callback that receives the result of the javascript evaluation.
     */
    fun trackInWebView(javascript: String, callback: ((result: String) -> Unit)? = null)
}
