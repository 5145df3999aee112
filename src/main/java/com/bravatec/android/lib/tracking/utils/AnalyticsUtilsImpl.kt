package com.bravatec.android.lib.tracking.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bravatec.android.lib.tracking.extensions.showEventToast
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.views.TrackingWebView
import java.io.Serializable

/**
 * It will generate an Analytics object for the app
 * @param context Used to show the debug toast of tracked events
 * @param trackingLibraryList List of libraries where the events are tracked
 * @param trackingWebView WebView where we can execute actions
 * @param debugEventTrack boolean that tells us if debugging is activated and adds an analytics event
 * @param analyticsLogger object where we can store analytics events for debugging
 */
internal class AnalyticsUtilsImpl(
    private val context: Context,
    private val trackingLibraryList: List<TrackingLibrary>,
    private val trackingWebView: TrackingWebView?,
    private val debugEventTrack: Boolean,
    private val analyticsLogger: AnalyticsLogger
) : AnalyticsUtils {

    /**
     * Created on first use; trackInWebView posts through it so the WebView and its event queue are
     * only touched on the main thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun track(event: String, properties: Map<String, Serializable>?) {
        // Every library gets the event, in list order, before any debug logging happens.
        for (library in trackingLibraryList) {
            library.track(event, properties)
        }
        if (debugEventTrack) {
            analyticsLogger.add(AnalyticsEvent.Native(event))
            context.showEventToast(event)
        }
    }

    override fun trackInWebView(javascript: String, callback: ((result: String) -> Unit)?) {
        // With no WebView the posted block does nothing and the event is dropped.
        mainHandler.post {
            trackingWebView?.track(javascript, callback)
        }
    }

    override fun reloadTrackingWebView() {
        trackingWebView?.reload()
    }

    override fun loadTrackingWebView(
        url: String,
        headers: Map<String, String>,
        userAgent: String?,
        onPageFinished: (() -> Unit)?,
    ) {
        trackingWebView?.load(url, headers, userAgent, onPageFinished)
    }

    override fun getTrackingWebViewUserAgent(): String {
        // Empty string when there is no WebView, as the interface promises.
        return trackingWebView?.settings?.userAgentString ?: ""
    }
}
