/*
 * A callback set for web view page, resource, error, progress, title and geolocation events. Every
 * method has a default except shouldOverrideUrlLoading, which each implementer must provide, so a
 * listener overrides only the events it needs.
 */
package app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewListener {
    fun onPageFinished(view: WebView, url: String?) {

    }

    fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {

    }

    fun onLoadResource(view: WebView, url: String?) {

    }

    // return if should override or not
    fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean

    /**
     * The default leaves the handler untouched, neither proceeding nor cancelling.
     */
    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

    }

    fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {

    }

    fun onProgressChanged(view: WebView, progress: Int) {

    }

    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {

    }

    /**
     * Returning null supplies no replacement response for the request.
     */
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return null
    }

    fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {

    }

    fun onReceivedTitle(view: WebView, title: String) {

    }

}
