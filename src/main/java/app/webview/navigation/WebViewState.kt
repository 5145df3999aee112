/*
 * Carries a web view screen's fixed inputs, namely the home URL, the tab position and flags for
 * where the screen was opened from.
 */
package app.webview.navigation

import android.webkit.WebBackForwardList
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import app.web.toolbar.ToolbarContract
import java.net.URL

/**
 * The function-typed properties read live WebView and UI state only when called, so each call sees
 * the current value and not a snapshot.
 */
class WebViewState(
    val urlHome: String,
    val position: Int,
    val calledFromNativePart: Boolean,
    val calledFromPlanningTools: Boolean,
    val javascriptInterfaceManager: ToolbarContract,
    val getCurrentUrl: () -> String,
    val canWebViewGoBack: () -> Boolean,
    val getWebViewHistory: () -> WebBackForwardList?,
    val isActiveWebView: () -> Boolean,
    val isCurrentWebView: (NestedScrollWebView?) -> Boolean,
    val isMorePanelVisible: () -> Boolean,
    val isChatUrlParamNotPassed: () -> Boolean,
    val setChatUrlParamPassed: (Boolean) -> Unit,
    val getTabPosition: () -> Int,
    val dispatchInnerNavigation: (URL?, URL?) -> Boolean,
    val isUserLogged: () -> Boolean,
)
