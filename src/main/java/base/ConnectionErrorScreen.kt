/*
 * Lists what a screen must expose so connection-error handling can reach its loading state,
 * navigation state, web view and toolbar, and can switch between an error action and content.
 */
package base

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.mainscreen.MainScreenView
import app.webview.navigation.WebViewController
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

interface ConnectionErrorScreen {
    val loadingState: MainScreenView?
    fun getNavigationState(): WebViewController?
    fun showAction(actionTitle: String, listener: View.OnClickListener?)
    fun getWebView(): NestedScrollWebView?
    fun hideWebView()
    fun showContent()
    fun getToolbar(): Toolbar?
    fun setTitle(title: String)
}
