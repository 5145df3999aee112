/*
 * Tears down a WebView and reads its user agent string. Every failure during teardown is
 * swallowed.
 */
package com.bravatec.android.lib.android.extensions

import android.webkit.WebView

fun WebView.destroyWebView() {
    try {
        clearHistory()
        clearCache(false)
        loadUrl("about:blank")
        onPause()
        removeAllViews()
        destroyDrawingCache()
        destroy()
    } catch (ignore: Throwable) {}
}

val WebView.userAgent: String?
    get() {
        return try {
            val userAgent = settings.userAgentString
            // Reading this property destroys the WebView, so the view must not be used afterwards.
            destroyWebView()
            return userAgent
        } catch (error: Throwable) {
            error.printStackTrace()
            null
        }
    }
