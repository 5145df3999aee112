/*
 * Builds a Koin module with two singletons: AnalyticsUtilsImpl bound as AnalyticsUtils, and
 * AnalyticsLoggerImpl bound as AnalyticsLogger. The first creates a TrackingWebView, forwards its
 * page start and finish events to the caller's optional callbacks, and passes it to
 * AnalyticsUtilsImpl with the library list, the debug flag and the module's logger.
 */
package com.bravatec.android.lib.tracking.di

import android.webkit.WebView
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.log.AnalyticsLoggerImpl
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.AnalyticsUtilsImpl
import com.bravatec.android.lib.tracking.views.TrackingWebView
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun libTrackingModule(
    trackingLibraryList: List<TrackingLibrary> = emptyList(),
    debugEventTrack: Boolean = false,
    onTrackingWebViewPageStarted: ((WebView) -> Unit)? = null,
    onTrackingWebViewPageFinished: ((WebView) -> Unit)? = null,
): Module = module {
    single {
        var trackingWebView: TrackingWebView? = null
        try {
            // If anything in this block throws, trackingWebView stays null and AnalyticsUtilsImpl
            // gets null instead.
            trackingWebView = TrackingWebView(context = get()).also { webView ->
                webView.onPageStarted = {
                    onTrackingWebViewPageStarted?.invoke(webView)
                }
                webView.onPageFinished = {
                    onTrackingWebViewPageFinished?.invoke(webView)
                }
                webView.debugEventTrack = debugEventTrack
            }
        } catch (e: Exception) {
            // Tracking goes on without the web view
        }

        // The logger comes from the AnalyticsLogger binding below; Koin creates singletons on
        // first request, so declaration order does not matter.
        AnalyticsUtilsImpl(
            context = get(),
            trackingLibraryList = trackingLibraryList,
            trackingWebView = trackingWebView,
            debugEventTrack = debugEventTrack,
            analyticsLogger = get()
        )
    } bind AnalyticsUtils::class
    single {
        AnalyticsLoggerImpl()
    } bind AnalyticsLogger::class
}
