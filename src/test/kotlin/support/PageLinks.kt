package support

import android.webkit.WebView
import app.webbridge.JavascriptProxy
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.Shadows.shadowOf
import webview.WebViewFragment

/** Shows the main screen's tab [index] as a tap on it does and gives the page on top of it. */
fun pageOfTab(activity: MainActivity, index: Int): WebView {
    activity.tabLayout.getTabAt(index)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == index && (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView() != null }
    return (activity.deepNavigator.currentScreen as WebViewFragment).getWebView()!!
}

/** The page's script answers the app's verificaComSession() with a logged-in user, through the bridge the app registered on the page. */
fun pageReportsLogIn(activity: MainActivity, page: WebView) {
    (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy).isLogged("true")
    idleUntil { activity.navigator.getMainState().isUserLogged() }
}

/** A tap on a link of the page: the URL goes to the client the app set on the page's WebView. True when the app took the link over. */
fun tapLink(page: WebView, url: String): Boolean = shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, url)

/** The WebView keeps the pages it loaded in its history, as a device's does (Robolectric's WebView keeps none). */
fun keepsHistory(page: WebView, vararg urls: String) = urls.forEach { shadowOf(page).pushEntryToHistory(it) }
