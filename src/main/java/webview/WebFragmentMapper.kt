/*
 * Casts each closable web screen to WebFragment; any other type throws ClassCastException.
 */
package webview

import net.wellavik.launcher.presentation.core.WebFragment
import app.webscreen.ClosableWebScreen

class WebFragmentMapper {

    fun mapToWebFragments(
        input: List<ClosableWebScreen>
    ): List<WebFragment> {
        return input.map { it as WebFragment }
    }
}
