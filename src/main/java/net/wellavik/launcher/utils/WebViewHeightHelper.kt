package net.wellavik.launcher.utils

import app.layout.ScrollStateHelper

/** Fits a web view's height to the bars around it each time their scroll state changes. */
fun interface WebViewHeightHelper {
    fun update(scrollState: ScrollStateHelper)
}
