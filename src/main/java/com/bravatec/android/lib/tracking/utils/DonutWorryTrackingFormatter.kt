/*
 * Builds one-line error strings for tracking logs, one for native errors and one for WebView load
 * errors, both listing the class and internet state.
 */
package com.bravatec.android.lib.tracking.utils

/**
 * Formats the messages of native and WebView errors so they can be logged in tracking.
 */
internal class DonutWorryTrackingFormatter {

    companion object {
        const val DEFAULT_ERROR_CODE: Int = -111
    }

    /**
     * Null arguments print as the word null, e.g. "Class: null, has internet: false, desc: null".
     */
    fun formatNativeErrorMessage(hasInternet: Boolean, currentClass: String?, description: String?): String {
        return "${"Class: $currentClass, has internet: $hasInternet, desc: $description"}"
    }

    fun formatWebViewErrorMessage(
        hasInternet: Boolean,
        currentClass: String?,
        failingUrl: String?,
        errorCode: Int = DEFAULT_ERROR_CODE,
        description: String? = null
    ): String {
        return "Class: $currentClass, has internet: $hasInternet, URL: $failingUrl, errorCode: $errorCode, desc: $description"
    }
}
