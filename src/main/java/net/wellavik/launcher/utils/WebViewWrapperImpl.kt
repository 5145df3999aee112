package net.wellavik.launcher.utils

import android.content.Context
import android.webkit.WebView

/** Wraps one web view of a screen. */
class WebViewWrapperImpl(private val context: Context, val webView: WebView)
