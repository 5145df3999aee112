package webview

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * What a web view of the app ([WebViewModel]) reports to whoever drives it while it loads pages.
 */
interface WebViewEventListener {

    /** A page began loading. */
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    /** The page's title arrived (handed over as the page's title text). */
    fun onPageFinished(view: WebView?, url: String?)

    /** A page finished loading. */
    fun onPageLoaded(view: WebView?, url: String?)

    /** A page could not be reached and is left to load again once the connection is back. */
    fun onPageLoadRequested(view: WebView?, url: String?)

    /** Returns true when the web view must not load [url] itself. */
    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
}
