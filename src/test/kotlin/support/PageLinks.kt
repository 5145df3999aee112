package support

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import webview.WebViewFragment

/** Shows the main screen's tab [index] as a tap on it does and gives the page on top of it. */
fun pageOfTab(activity: MainActivity, index: Int): WebView {
    activity.tabLayout.getTabAt(index)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == index && (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView() != null }
    return (activity.deepNavigator.currentScreen as WebViewFragment).getWebView()!!
}

/** Shows the main screen's first tab whose root is a web page (the home tab's is a native screen) and gives that page. */
fun showFirstWebTab(activity: MainActivity): WebViewFragment {
    val tab = (0 until activity.tabLayout.tabCount).first { activity.deepNavigator.getRootScreenOfTab(it) is WebViewFragment }
    activity.tabLayout.getTabAt(tab)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == tab }
    return activity.deepNavigator.currentScreen as WebViewFragment
}

/** Shows the main screen's inbox tab (its tab list's tracking name is "inbox") and gives the page it shows. */
fun showInboxTab(activity: MainActivity): WebView {
    val tab = activity.navigator.getMenuItems().first { it.tracking == "inbox" }.position
    activity.tabLayout.getTabAt(tab)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == tab }
    return (activity.deepNavigator.currentScreen as WebViewFragment).getWebView()!!
}

/**
 * A visitor's start from a link to the web that the manifest routes to the app: the main screen it opens, which a test destroys before Koin stops.
 * With [running], the link comes while that main screen runs, in a phone's order: it is paused, the new one is created and started before the main
 * looper runs again (the link's activity hands the link on as it is created), and it ends only once the new one has shown.
 * With [tabs] false, the new one is given at once, before it has its tab list.
 */
fun openFromLink(url: String, running: ActivityController<MainActivity>? = null, tabs: Boolean = true): ActivityController<MainActivity> {
    running?.pause()
    val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().get()
    val toMain = generateSequence { shadowOf(link).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
    val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
    running?.stop()?.destroy()
    if (tabs) idleUntil { main.get().tabLayout.tabCount > 0 }
    return main
}

/** The WebView keeps the pages it loaded in its history, as a device's does (Robolectric's WebView keeps none). */
fun keepsHistory(page: WebView, vararg urls: String) = urls.forEach { shadowOf(page).pushEntryToHistory(it) }
