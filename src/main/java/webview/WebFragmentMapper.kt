package webview

import webview.WebViewFragment as WebFragment
import app.webscreen.ClosableWebScreen

class WebFragmentMapper {

    fun mapToWebFragments(
        input: List<ClosableWebScreen>
    ): List<WebFragment> {
        // Every element must be a WebFragment; anything else throws ClassCastException.
        return input.map { it as WebFragment }
    }
}
