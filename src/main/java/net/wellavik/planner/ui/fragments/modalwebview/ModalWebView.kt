/*
 * A WebView that a caller sets up through configure. Configure turns on JavaScript, geolocation
 * and storage, installs web and chrome clients, and exposes a bridge object to page scripts. Each
 * client callback forwards to the optional WebViewListener, most of them after calling the base
 * implementation, so the listener sees events after the default handling. With a null listener,
 * events get the default behaviour and no URL loading is overridden.
 */
package net.wellavik.planner.ui.fragments.modalwebview

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.JavascriptBridge
import app.webview.WebViewListener

internal class ModalWebView(
  context: Context,
  attrs: AttributeSet?
) : WebView(
  context,
  attrs
) {

  private var pageLoaded: Boolean = false

  private fun resetState() {
  }

  /**
   * Calling this again replaces both clients with new ones bound to the new listener.
   */
  fun configure(
    javascriptProxyName: String,
    javascriptProxy: JavascriptBridge,
    listener: WebViewListener?
  ) {
    applySettings()
    setupWebViewClient(listener)
    setupChromeClient(listener)
    addJavascriptProxy(javascriptProxyName, javascriptProxy)
  }

  /**
   * Page scripts reach the bridge as a global object with the given name.
   */
  private fun addJavascriptProxy(name: String, proxy: JavascriptBridge) {
    addJavascriptInterface(proxy, name)
  }

  private fun applySettings() {
    resetState()

    settings.apply {
      setGeolocationEnabled(true)
      javaScriptEnabled = true
      // In compatibility mode an HTTPS page may load some plain-HTTP subresources, such as images,
      // rather than having all mixed content blocked.
      mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      domStorageEnabled = true
      databaseEnabled = true
    }
  }

  private fun setupChromeClient(listener: WebViewListener?) {
    webChromeClient = object : WebChromeClient() {
      override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
      ) {
        // The base method is not called here, so with a null listener the callback is never
        // invoked.
        listener?.onGeolocationPermissionsShowPrompt(origin, callback)
      }

      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        listener?.onProgressChanged(view, newProgress)
      }

      override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        listener?.onReceivedTitle(view, title)
      }
    }
  }

  private fun setupWebViewClient(listener: WebViewListener?) {
    webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, urlString: String) {
        super.onPageFinished(view, urlString)
        pageLoaded = true
        listener?.onPageFinished(view, urlString)
      }

      override fun onPageStarted(view: WebView, urlString: String, bitmap: Bitmap?) {
        super.onPageStarted(view, urlString, bitmap)
        listener?.onPageStarted(view, urlString, bitmap)
      }

      override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
      ) {
        super.onReceivedError(view, request, error)
        listener?.onReceivedError(view, request, error)
      }

      override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
      ) {
        super.onReceivedHttpError(view, request, errorResponse)
        listener?.onReceivedHttpError(view, request, errorResponse)
      }

      override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
      ) {
        super.onReceivedSslError(view, handler, error)
        listener?.onReceivedSslError(view, handler, error)
      }

      override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
      ): WebResourceResponse? {
        // A non-null response from the listener is served to the page as it is. A null one falls
        // through to the base method, which returns null and lets the WebView fetch the request
        // itself.
        listener?.shouldInterceptRequest(view, request)?.let { response -> return response }
        return super.shouldInterceptRequest(view, request)
      }

      override fun shouldOverrideUrlLoading(webView: WebView, urlString: String): Boolean {
        // A null listener yields false, which lets the WebView load the URL itself.
        return listener?.shouldOverrideUrlLoading(webView, urlString) ?: false
      }
    }
  }
}
