package app.di4

import android.content.Context
import android.webkit.WebView

/** Builds the app's web views. */
class WebViewFactory {
    fun create(context: Context): WebView = WebView(context)
}
